/*
 * Implements the track-fix DAO on a RoomDatabase with direct SQL, using a LocationConverter to
 * turn each Location into a string column and back. Writes go through three adapters built once in
 * the constructor. Each write call runs in its own transaction, which commits only if the adapter
 * returns without throwing. The three reads share one row mapping: resolve the column indexes,
 * build one TrackLocation per cursor row, then close the cursor. The observable read keeps its
 * bound statement and reruns it whenever the TrackLocation table is reported changed.
 */
package com.renvira.speedometer.persistence;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.location.Location;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class TrackLocationDao_Impl implements TrackLocationDao {
  /**
   * Database that every statement and transaction runs on; it also supplies the invalidation
   * tracker used by the observable read.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTrackLocation;

  /**
   * One instance serves inserts, updates and all reads, so writing and reading use the same
   * conversion.
   */
  private final LocationConverter __locationConverter = new LocationConverter();

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTrackLocation;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTrackLocation;

  public TrackLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackLocation = new EntityInsertionAdapter<TrackLocation>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a trackLocationId of 0 into NULL, and the tracking service builds every new
        // fix with id 0. When that column is an integer primary key, SQLite then chooses the key.
        // A nonzero id that already exists replaces the old row.
        return "INSERT OR REPLACE INTO `TrackLocation`(`trackId`,`trackLocationId`,`trackLocation`) VALUES (?,nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackLocation value) {
        stmt.bindLong(1, value.getTrackId());
        stmt.bindLong(2, value.getTrackLocationId());
        final String _tmp;
        _tmp = __locationConverter.locationToString(value.getTrackLocation());
        // A null string from the converter is stored as SQL NULL instead of being passed to
        // bindString.
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__deletionAdapterOfTrackLocation = new EntityDeletionOrUpdateAdapter<TrackLocation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TrackLocation` WHERE `trackLocationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackLocation value) {
        stmt.bindLong(1, value.getTrackLocationId());
      }
    };
    this.__updateAdapterOfTrackLocation = new EntityDeletionOrUpdateAdapter<TrackLocation>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and throw. That skips
        // setTransactionSuccessful in update and rolls the change back.
        return "UPDATE OR ABORT `TrackLocation` SET `trackId` = ?,`trackLocationId` = ?,`trackLocation` = ? WHERE `trackLocationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackLocation value) {
        stmt.bindLong(1, value.getTrackId());
        stmt.bindLong(2, value.getTrackLocationId());
        final String _tmp;
        _tmp = __locationConverter.locationToString(value.getTrackLocation());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // The fourth parameter is the WHERE key and holds the same id as parameter 2, so an update
        // never moves a row to another key.
        stmt.bindLong(4, value.getTrackLocationId());
      }
    };
  }

  @Override
  public void insert(TrackLocation trackLocation) {
    // Without setTransactionSuccessful before endTransaction the write is rolled back, so an
    // exception from the adapter undoes the insert.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrackLocation.insert(trackLocation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(TrackLocation... trackLocations) {
    __db.beginTransaction();
    try {
      // All fixes go in one transaction: if any row fails, none of the batch is kept.
      __insertionAdapterOfTrackLocation.insert(trackLocations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TrackLocation trackLocation) {
    __db.beginTransaction();
    try {
      // handle returns the affected row count, which delete discards, so deleting an id that is
      // not stored raises no error.
      __deletionAdapterOfTrackLocation.handle(trackLocation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(TrackLocation trackLocation) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // _total is the number of rows the statement changed, 0 when no row has that id. The finally
      // block still ends the transaction after the return value is taken.
      _total += __updateAdapterOfTrackLocation.handle(trackLocation);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TrackLocation> findAll() {
    final String _sql = "SELECT * FROM TrackLocation";
    // The second argument is the number of bind arguments, zero here. The release in the finally
    // block hands the statement back to RoomSQLiteQuery's pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a column, before
      // any row is read.
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
      final int _cursorIndexOfTrackLocationId = _cursor.getColumnIndexOrThrow("trackLocationId");
      final int _cursorIndexOfTrackLocation = _cursor.getColumnIndexOrThrow("trackLocation");
      // getCount presizes the list; an empty table yields an empty list, never null.
      final List<TrackLocation> _result = new ArrayList<TrackLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackLocation _item;
        _item = new TrackLocation();
        final long _tmpTrackId;
        _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
        _item.setTrackId(_tmpTrackId);
        final long _tmpTrackLocationId;
        _tmpTrackLocationId = _cursor.getLong(_cursorIndexOfTrackLocationId);
        _item.setTrackLocationId(_tmpTrackLocationId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTrackLocation);
        final Location _tmpTrackLocation;
        _tmpTrackLocation = __locationConverter.fromLocationString(_tmp);
        _item.setTrackLocation(_tmpTrackLocation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TrackLocation> findCurrentTrackInfoLocations(long trackId) {
    final String _sql = "SELECT * FROM TrackLocation WHERE trackId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind indexes start at 1; the track id fills the single ? in the WHERE clause.
    _statement.bindLong(_argIndex, trackId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
      final int _cursorIndexOfTrackLocationId = _cursor.getColumnIndexOrThrow("trackLocationId");
      final int _cursorIndexOfTrackLocation = _cursor.getColumnIndexOrThrow("trackLocation");
      final List<TrackLocation> _result = new ArrayList<TrackLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackLocation _item;
        _item = new TrackLocation();
        final long _tmpTrackId;
        _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
        _item.setTrackId(_tmpTrackId);
        final long _tmpTrackLocationId;
        _tmpTrackLocationId = _cursor.getLong(_cursorIndexOfTrackLocationId);
        _item.setTrackLocationId(_tmpTrackLocationId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTrackLocation);
        final Location _tmpTrackLocation;
        _tmpTrackLocation = __locationConverter.fromLocationString(_tmp);
        _item.setTrackLocation(_tmpTrackLocation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<TrackLocation>> findAllCurrentTrackLocationLiveData(long trackId) {
    final String _sql = "SELECT * FROM TrackLocation WHERE trackId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The statement is bound once here and reused by every compute, so the trackId stays fixed for
    // the life of this LiveData.
    _statement.bindLong(_argIndex, trackId);
    return new ComputableLiveData<List<TrackLocation>>() {
      // Kept in a field because the tracker holds it only weakly; without this reference it could
      // be collected and the refreshes would stop.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<TrackLocation> compute() {
        // Registration happens lazily on the first compute, and only once per LiveData.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("TrackLocation") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate schedules compute again, so observers get a fresh list after any write
              // to TrackLocation, including writes to other tracks.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
          final int _cursorIndexOfTrackLocationId = _cursor.getColumnIndexOrThrow("trackLocationId");
          final int _cursorIndexOfTrackLocation = _cursor.getColumnIndexOrThrow("trackLocation");
          final List<TrackLocation> _result = new ArrayList<TrackLocation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TrackLocation _item;
            _item = new TrackLocation();
            final long _tmpTrackId;
            _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
            _item.setTrackId(_tmpTrackId);
            final long _tmpTrackLocationId;
            _tmpTrackLocationId = _cursor.getLong(_cursorIndexOfTrackLocationId);
            _item.setTrackLocationId(_tmpTrackLocationId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTrackLocation);
            final Location _tmpTrackLocation;
            _tmpTrackLocation = __locationConverter.fromLocationString(_tmp);
            _item.setTrackLocation(_tmpTrackLocation);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the statement must outlive each compute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when this object is garbage collected, since
        // compute may run it again at any time before then.
        _statement.release();
      }
    }.getLiveData();
  }
}
