/*
 * Maps TrackInfo objects to and from rows of the TrackInfo table through a RoomDatabase. The
 * constructor builds three statement adapters (insert-or-replace, delete by key and update by key)
 * and a shared delete-by-id statement. Each write method wraps its work in a transaction that
 * commits only if setTransactionSuccessful runs before endTransaction. Reads turn rows back into
 * TrackInfo objects by looking up columns by name and passing the text columns through
 * DateTimeConverter and the shared LocationConverter. The LiveData readers register a weak
 * invalidation observer on the TrackInfo table on their first compute, so later writes to that
 * table re-run their query.
 */
package com.renvira.speedometer.persistence;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.location.Location;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TrackInfoDao_Impl implements TrackInfoDao {
  /**
   * Database that supplies the transactions, queries and invalidation tracker for every method
   * here.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTrackInfo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTrackInfo;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTrackInfo;

  /**
   * One converter instance shared by the insert and update binders and by each row reader; it
   * turns a Location into a text column and back.
   */
  private final LocationConverter locationConverter = new LocationConverter();

  /**
   * Reusable delete-by-id statement; delete(long) acquires it and must release it afterwards so
   * later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public TrackInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackInfo = new EntityInsertionAdapter<TrackInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a trackId of 0 as NULL rather than as key 0, so a track without an
        // id is inserted without one; a non-zero id that already exists replaces that row because
        // of OR REPLACE.
        return "INSERT OR REPLACE INTO `TrackInfo`(`trackId`,`startTime`,`endTime`,`startLocation`,`endLocation`,`distance`,`avgSpeed`,`currentSpeed`,`maxSpeed`,`completed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackInfo value) {
        // Example: a new TrackInfo with trackId 0 binds 0 here, and the SQL turns it into NULL.
        stmt.bindLong(1, value.getTrackId());
        final String _tmp;
        // Null times and locations are bound as SQL NULL, so bindString is only ever called with a
        // non-null string.
        _tmp = DateTimeConverter.fromOffsetDateTime(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateTimeConverter.fromOffsetDateTime(value.getEndTime());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = locationConverter.locationToString(value.getStartLocation());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = locationConverter.locationToString(value.getEndLocation());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        // Distance is written as a double while the three speeds are written as integers.
        stmt.bindDouble(6, value.getDistance());
        stmt.bindLong(7, value.getAvgSpeed());
        stmt.bindLong(8, value.getCurrentSpeed());
        stmt.bindLong(9, value.getMaxSpeed());
        final int _tmp_4;
        // SQLite has no boolean type, so completed is stored as 1 or 0; the readers treat any
        // nonzero value as true.
        _tmp_4 = value.isCompleted() ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
      }
    };
    this.__deletionAdapterOfTrackInfo = new EntityDeletionOrUpdateAdapter<TrackInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so the other fields of the TrackInfo passed to delete do not
        // matter.
        return "DELETE FROM `TrackInfo` WHERE `trackId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackInfo value) {
        stmt.bindLong(1, value.getTrackId());
      }
    };
    this.__updateAdapterOfTrackInfo = new EntityDeletionOrUpdateAdapter<TrackInfo>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 and 11 are both bound from getTrackId, so the key is set to its own value
        // and never changes here; OR ABORT aborts the statement on a constraint conflict.
        return "UPDATE OR ABORT `TrackInfo` SET `trackId` = ?,`startTime` = ?,`endTime` = ?,`startLocation` = ?,`endLocation` = ?,`distance` = ?,`avgSpeed` = ?,`currentSpeed` = ?,`maxSpeed` = ?,`completed` = ? WHERE `trackId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackInfo value) {
        stmt.bindLong(1, value.getTrackId());
        final String _tmp;
        _tmp = DateTimeConverter.fromOffsetDateTime(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateTimeConverter.fromOffsetDateTime(value.getEndTime());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = locationConverter.locationToString(value.getStartLocation());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = locationConverter.locationToString(value.getEndLocation());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        stmt.bindDouble(6, value.getDistance());
        stmt.bindLong(7, value.getAvgSpeed());
        stmt.bindLong(8, value.getCurrentSpeed());
        stmt.bindLong(9, value.getMaxSpeed());
        final int _tmp_4;
        _tmp_4 = value.isCompleted() ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
        // Key for the WHERE clause; if no row has this trackId, nothing is updated and handle
        // returns 0.
        stmt.bindLong(11, value.getTrackId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same SQL as the delete adapter, but bound from a bare id, so callers need no TrackInfo
        // object.
        final String _query = "DELETE FROM TrackInfo WHERE trackId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(TrackInfo... trackInfo) {
    // All entities go in one transaction: if any insert throws, endTransaction runs without
    // setTransactionSuccessful and the whole batch is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrackInfo.insert(trackInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(TrackInfo trackInfo) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrackInfo.insert(trackInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TrackInfo trackInfo) {
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which this method does not pass on.
      __deletionAdapterOfTrackInfo.handle(trackInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(TrackInfo trackInfo) {
    // _total takes the affected-row count from handle, which is 1 when a row with this trackId
    // exists and 0 otherwise. Returning inside try still runs endTransaction, and that commits
    // because setTransactionSuccessful has already run.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfTrackInfo.handle(trackInfo);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(long id) {
    // Acquired before the transaction and released in finally after endTransaction, so the
    // statement goes back for reuse even when executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public LiveData<TrackInfo> findCurrentTrackInfo() {
    // The row with the highest trackId is treated as the current track; on an empty table the
    // LiveData gets null.
    final String _sql = "SELECT * FROM TrackInfo ORDER BY trackId DESC LIMIT 1";
    // The query object lives as long as the LiveData, so it is released in finalize instead of
    // after each compute.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<TrackInfo>() {
      private Observer _observer;

      @Override
      protected TrackInfo compute() {
        // The observer is created on the first compute and kept in this field; the tracker holds
        // it only weakly, so this reference keeps it alive while the LiveData exists.
        if (_observer == null) {
          _observer = new Observer("TrackInfo") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the LiveData stale so compute runs again and publishes the new top row.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are found by name, so column order in the table does not matter; a missing
          // column makes getColumnIndexOrThrow throw IllegalArgumentException.
          final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
          final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
          final int _cursorIndexOfStartLocation = _cursor.getColumnIndexOrThrow("startLocation");
          final int _cursorIndexOfEndLocation = _cursor.getColumnIndexOrThrow("endLocation");
          final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
          final int _cursorIndexOfAvgSpeed = _cursor.getColumnIndexOrThrow("avgSpeed");
          final int _cursorIndexOfCurrentSpeed = _cursor.getColumnIndexOrThrow("currentSpeed");
          final int _cursorIndexOfMaxSpeed = _cursor.getColumnIndexOrThrow("maxSpeed");
          final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
          final TrackInfo _result;
          // Only the first row is read, and LIMIT 1 allows no more than one.
          if(_cursor.moveToFirst()) {
            _result = new TrackInfo();
            final long _tmpTrackId;
            _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
            _result.setTrackId(_tmpTrackId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStartTime);
            // Timestamps are stored as text and parsed back by DateTimeConverter, which decides
            // what a NULL column becomes.
            _result.setStartTime(DateTimeConverter.toOffsetDateTime(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfEndTime);
            _result.setEndTime(DateTimeConverter.toOffsetDateTime(_tmp_1));
            final Location _tmpStartLocation;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfStartLocation);
            _tmpStartLocation = locationConverter.fromLocationString(_tmp_2);
            _result.setStartLocation(_tmpStartLocation);
            final Location _tmpEndLocation;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfEndLocation);
            _tmpEndLocation = locationConverter.fromLocationString(_tmp_3);
            _result.setEndLocation(_tmpEndLocation);
            final float _tmpDistance;
            // Read with getFloat to match the float setter, although the value was written with
            // bindDouble.
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            _result.setDistance(_tmpDistance);
            final int _tmpAvgSpeed;
            _tmpAvgSpeed = _cursor.getInt(_cursorIndexOfAvgSpeed);
            _result.setAvgSpeed(_tmpAvgSpeed);
            final int _tmpCurrentSpeed;
            _tmpCurrentSpeed = _cursor.getInt(_cursorIndexOfCurrentSpeed);
            _result.setCurrentSpeed(_tmpCurrentSpeed);
            final int _tmpMaxSpeed;
            _tmpMaxSpeed = _cursor.getInt(_cursorIndexOfMaxSpeed);
            _result.setMaxSpeed(_tmpMaxSpeed);
            final boolean _tmpCompleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfCompleted);
            _tmpCompleted = _tmp_4 != 0;
            _result.setCompleted(_tmpCompleted);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after every compute, but _statement is kept for the next
          // recompute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this LiveData holder is finalized.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public TrackInfo findLastTrackInfo() {
    // Same query as findCurrentTrackInfo, but it runs once, synchronously, on the calling thread.
    final String _sql = "SELECT * FROM TrackInfo ORDER BY trackId DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfStartLocation = _cursor.getColumnIndexOrThrow("startLocation");
      final int _cursorIndexOfEndLocation = _cursor.getColumnIndexOrThrow("endLocation");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfAvgSpeed = _cursor.getColumnIndexOrThrow("avgSpeed");
      final int _cursorIndexOfCurrentSpeed = _cursor.getColumnIndexOrThrow("currentSpeed");
      final int _cursorIndexOfMaxSpeed = _cursor.getColumnIndexOrThrow("maxSpeed");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final TrackInfo _result;
      // Returns null when the table is empty.
      if(_cursor.moveToFirst()) {
        _result = new TrackInfo();
        final long _tmpTrackId;
        _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
        _result.setTrackId(_tmpTrackId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfStartTime);
        _result.setStartTime(DateTimeConverter.toOffsetDateTime(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEndTime);
        _result.setEndTime(DateTimeConverter.toOffsetDateTime(_tmp_1));
        final Location _tmpStartLocation;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfStartLocation);
        _tmpStartLocation = locationConverter.fromLocationString(_tmp_2);
        _result.setStartLocation(_tmpStartLocation);
        final Location _tmpEndLocation;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfEndLocation);
        _tmpEndLocation = locationConverter.fromLocationString(_tmp_3);
        _result.setEndLocation(_tmpEndLocation);
        final float _tmpDistance;
        _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        _result.setDistance(_tmpDistance);
        final int _tmpAvgSpeed;
        _tmpAvgSpeed = _cursor.getInt(_cursorIndexOfAvgSpeed);
        _result.setAvgSpeed(_tmpAvgSpeed);
        final int _tmpCurrentSpeed;
        _tmpCurrentSpeed = _cursor.getInt(_cursorIndexOfCurrentSpeed);
        _result.setCurrentSpeed(_tmpCurrentSpeed);
        final int _tmpMaxSpeed;
        _tmpMaxSpeed = _cursor.getInt(_cursorIndexOfMaxSpeed);
        _result.setMaxSpeed(_tmpMaxSpeed);
        final boolean _tmpCompleted;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCompleted);
        _tmpCompleted = _tmp_4 != 0;
        _result.setCompleted(_tmpCompleted);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the single read, because nothing else holds the query.
      _statement.release();
    }
  }

  @Override
  public List<TrackInfo> getAllTrackInfos() {
    // SQLite table names are case-insensitive, so TRACKINFO matches TrackInfo; with no ORDER BY,
    // list order is whatever SQLite returns.
    final String _sql = "SELECT * FROM TRACKINFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfStartLocation = _cursor.getColumnIndexOrThrow("startLocation");
      final int _cursorIndexOfEndLocation = _cursor.getColumnIndexOrThrow("endLocation");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfAvgSpeed = _cursor.getColumnIndexOrThrow("avgSpeed");
      final int _cursorIndexOfCurrentSpeed = _cursor.getColumnIndexOrThrow("currentSpeed");
      final int _cursorIndexOfMaxSpeed = _cursor.getColumnIndexOrThrow("maxSpeed");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      // getCount sizes the list up front; an empty table yields an empty list, not null.
      final List<TrackInfo> _result = new ArrayList<TrackInfo>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once.
      while(_cursor.moveToNext()) {
        final TrackInfo _item;
        _item = new TrackInfo();
        final long _tmpTrackId;
        _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
        _item.setTrackId(_tmpTrackId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(DateTimeConverter.toOffsetDateTime(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEndTime);
        _item.setEndTime(DateTimeConverter.toOffsetDateTime(_tmp_1));
        final Location _tmpStartLocation;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfStartLocation);
        _tmpStartLocation = locationConverter.fromLocationString(_tmp_2);
        _item.setStartLocation(_tmpStartLocation);
        final Location _tmpEndLocation;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfEndLocation);
        _tmpEndLocation = locationConverter.fromLocationString(_tmp_3);
        _item.setEndLocation(_tmpEndLocation);
        final float _tmpDistance;
        _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        final int _tmpAvgSpeed;
        _tmpAvgSpeed = _cursor.getInt(_cursorIndexOfAvgSpeed);
        _item.setAvgSpeed(_tmpAvgSpeed);
        final int _tmpCurrentSpeed;
        _tmpCurrentSpeed = _cursor.getInt(_cursorIndexOfCurrentSpeed);
        _item.setCurrentSpeed(_tmpCurrentSpeed);
        final int _tmpMaxSpeed;
        _tmpMaxSpeed = _cursor.getInt(_cursorIndexOfMaxSpeed);
        _item.setMaxSpeed(_tmpMaxSpeed);
        final boolean _tmpCompleted;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCompleted);
        _tmpCompleted = _tmp_4 != 0;
        _item.setCompleted(_tmpCompleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<TrackInfo> findCurrentTrackInfoLiveData(long trackId) {
    // Looks up one track by key; an id with no row emits null.
    final String _sql = "SELECT * FROM TrackInfo WHERE trackId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once here because the same statement is re-run on every recompute.
    _statement.bindLong(_argIndex, trackId);
    return new ComputableLiveData<TrackInfo>() {
      private Observer _observer;

      @Override
      protected TrackInfo compute() {
        if (_observer == null) {
          // Watches the whole TrackInfo table, so a write to any track, not only this trackId,
          // triggers a re-query.
          _observer = new Observer("TrackInfo") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
          final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
          final int _cursorIndexOfStartLocation = _cursor.getColumnIndexOrThrow("startLocation");
          final int _cursorIndexOfEndLocation = _cursor.getColumnIndexOrThrow("endLocation");
          final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
          final int _cursorIndexOfAvgSpeed = _cursor.getColumnIndexOrThrow("avgSpeed");
          final int _cursorIndexOfCurrentSpeed = _cursor.getColumnIndexOrThrow("currentSpeed");
          final int _cursorIndexOfMaxSpeed = _cursor.getColumnIndexOrThrow("maxSpeed");
          final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
          final TrackInfo _result;
          // Only the first matching row is read; no match gives null.
          if(_cursor.moveToFirst()) {
            _result = new TrackInfo();
            final long _tmpTrackId;
            _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
            _result.setTrackId(_tmpTrackId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStartTime);
            _result.setStartTime(DateTimeConverter.toOffsetDateTime(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfEndTime);
            _result.setEndTime(DateTimeConverter.toOffsetDateTime(_tmp_1));
            final Location _tmpStartLocation;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfStartLocation);
            _tmpStartLocation = locationConverter.fromLocationString(_tmp_2);
            _result.setStartLocation(_tmpStartLocation);
            final Location _tmpEndLocation;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfEndLocation);
            _tmpEndLocation = locationConverter.fromLocationString(_tmp_3);
            _result.setEndLocation(_tmpEndLocation);
            final float _tmpDistance;
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            _result.setDistance(_tmpDistance);
            final int _tmpAvgSpeed;
            _tmpAvgSpeed = _cursor.getInt(_cursorIndexOfAvgSpeed);
            _result.setAvgSpeed(_tmpAvgSpeed);
            final int _tmpCurrentSpeed;
            _tmpCurrentSpeed = _cursor.getInt(_cursorIndexOfCurrentSpeed);
            _result.setCurrentSpeed(_tmpCurrentSpeed);
            final int _tmpMaxSpeed;
            _tmpMaxSpeed = _cursor.getInt(_cursorIndexOfMaxSpeed);
            _result.setMaxSpeed(_tmpMaxSpeed);
            final boolean _tmpCompleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfCompleted);
            _tmpCompleted = _tmp_4 != 0;
            _result.setCompleted(_tmpCompleted);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<TrackInfo>> findAllLiveData() {
    // Every track with no ordering, re-emitted in full after any change to the TrackInfo table.
    final String _sql = "SELECT * FROM TrackInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<TrackInfo>>() {
      private Observer _observer;

      @Override
      protected List<TrackInfo> compute() {
        if (_observer == null) {
          _observer = new Observer("TrackInfo") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
          final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
          final int _cursorIndexOfStartLocation = _cursor.getColumnIndexOrThrow("startLocation");
          final int _cursorIndexOfEndLocation = _cursor.getColumnIndexOrThrow("endLocation");
          final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
          final int _cursorIndexOfAvgSpeed = _cursor.getColumnIndexOrThrow("avgSpeed");
          final int _cursorIndexOfCurrentSpeed = _cursor.getColumnIndexOrThrow("currentSpeed");
          final int _cursorIndexOfMaxSpeed = _cursor.getColumnIndexOrThrow("maxSpeed");
          final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
          // Each recompute builds a new list, so observers receive a fresh list rather than a
          // modified one.
          final List<TrackInfo> _result = new ArrayList<TrackInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TrackInfo _item;
            _item = new TrackInfo();
            final long _tmpTrackId;
            _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
            _item.setTrackId(_tmpTrackId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStartTime);
            _item.setStartTime(DateTimeConverter.toOffsetDateTime(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfEndTime);
            _item.setEndTime(DateTimeConverter.toOffsetDateTime(_tmp_1));
            final Location _tmpStartLocation;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfStartLocation);
            _tmpStartLocation = locationConverter.fromLocationString(_tmp_2);
            _item.setStartLocation(_tmpStartLocation);
            final Location _tmpEndLocation;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfEndLocation);
            _tmpEndLocation = locationConverter.fromLocationString(_tmp_3);
            _item.setEndLocation(_tmpEndLocation);
            final float _tmpDistance;
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            _item.setDistance(_tmpDistance);
            final int _tmpAvgSpeed;
            _tmpAvgSpeed = _cursor.getInt(_cursorIndexOfAvgSpeed);
            _item.setAvgSpeed(_tmpAvgSpeed);
            final int _tmpCurrentSpeed;
            _tmpCurrentSpeed = _cursor.getInt(_cursorIndexOfCurrentSpeed);
            _item.setCurrentSpeed(_tmpCurrentSpeed);
            final int _tmpMaxSpeed;
            _tmpMaxSpeed = _cursor.getInt(_cursorIndexOfMaxSpeed);
            _item.setMaxSpeed(_tmpMaxSpeed);
            final boolean _tmpCompleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfCompleted);
            _tmpCompleted = _tmp_4 != 0;
            _item.setCompleted(_tmpCompleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM TrackInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) returns one row; the else branch returns 0 if the cursor has no row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
