/*
 * Builds the SQLite open helper for AppDatabase. A RoomOpenHelper delegate creates the three
 * tables on first open, drops them for a destructive rebuild, and turns on foreign keys and starts
 * change tracking on each open. After a migration it checks each table's actual shape against the
 * expected one. An InvalidationTracker watches the same tables, and each DAO accessor creates its
 * implementation once and then reuses it.
 */
package com.renvira.speedometer.persistence;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that a DAO published inside the synchronized block is seen whole by threads taking
   * the unlocked fast path. The other two DAO fields follow the same rule.
   */
  private volatile TrackInfoDao _trackInfoDao;

  private volatile TrackLocationDao _trackLocationDao;

  private volatile SettingsDao _settingsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 must match the @Database version. RoomOpenHelper uses createAllTables for
    // a new file and, on upgrade, runs the registered migrations and then validateMigration. The
    // string passed at the end is compared with the hash stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Keep these definitions in step with validateMigration: a fresh install gets this shape,
        // while an upgraded database must reach the identical shape to pass validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrackInfo` (`trackId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` TEXT, `endTime` TEXT, `startLocation` TEXT, `endLocation` TEXT, `distance` REAL NOT NULL, `avgSpeed` INTEGER NOT NULL, `currentSpeed` INTEGER NOT NULL, `maxSpeed` INTEGER NOT NULL, `completed` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrackLocation` (`trackId` INTEGER NOT NULL, `trackLocationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trackLocation` TEXT, FOREIGN KEY(`trackId`) REFERENCES `TrackInfo`(`trackId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Settings` (`settingId` INTEGER NOT NULL, `keepScreenOn` INTEGER NOT NULL, `locationUpdateInterval` INTEGER NOT NULL, PRIMARY KEY(`settingId`))");
        // The master row stores the schema identity hash, the same string handed to
        // RoomOpenHelper, so a later open can tell whether the file on disk matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cf07349bd44a2c1ff3a3e4ebb1ac6a8c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this only on a destructive rebuild, after which the tables are
        // created again through createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `TrackInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `TrackLocation`");
        _db.execSQL("DROP TABLE IF EXISTS `Settings`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks stays null when no RoomDatabase.Callback was added to the builder, so the
        // check skips notification instead of failing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so the invalidation tracker and the callbacks run against this
        // open connection.
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off for each new connection, so it is turned on at
        // every open. Without it the cascades on TrackLocation would not fire.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column takes a name, SQL type, not-null flag and primary-key position,
        // where 1 marks the key column and 0 any other. Any difference from TableInfo.read throws.
        // For example, a currentSpeed column added without NOT NULL would read back with notNull
        // false and fail here.
        final HashMap<String, TableInfo.Column> _columnsTrackInfo = new HashMap<String, TableInfo.Column>(10);
        _columnsTrackInfo.put("trackId", new TableInfo.Column("trackId", "INTEGER", true, 1));
        _columnsTrackInfo.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0));
        _columnsTrackInfo.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0));
        _columnsTrackInfo.put("startLocation", new TableInfo.Column("startLocation", "TEXT", false, 0));
        _columnsTrackInfo.put("endLocation", new TableInfo.Column("endLocation", "TEXT", false, 0));
        _columnsTrackInfo.put("distance", new TableInfo.Column("distance", "REAL", true, 0));
        _columnsTrackInfo.put("avgSpeed", new TableInfo.Column("avgSpeed", "INTEGER", true, 0));
        _columnsTrackInfo.put("currentSpeed", new TableInfo.Column("currentSpeed", "INTEGER", true, 0));
        _columnsTrackInfo.put("maxSpeed", new TableInfo.Column("maxSpeed", "INTEGER", true, 0));
        _columnsTrackInfo.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrackInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrackInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrackInfo = new TableInfo("TrackInfo", _columnsTrackInfo, _foreignKeysTrackInfo, _indicesTrackInfo);
        final TableInfo _existingTrackInfo = TableInfo.read(_db, "TrackInfo");
        if (! _infoTrackInfo.equals(_existingTrackInfo)) {
          throw new IllegalStateException("Migration didn't properly handle TrackInfo(com.renvira.speedometer.persistence.TrackInfo).\n"
                  + " Expected:\n" + _infoTrackInfo + "\n"
                  + " Found:\n" + _existingTrackInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsTrackLocation = new HashMap<String, TableInfo.Column>(3);
        _columnsTrackLocation.put("trackId", new TableInfo.Column("trackId", "INTEGER", true, 0));
        _columnsTrackLocation.put("trackLocationId", new TableInfo.Column("trackLocationId", "INTEGER", true, 1));
        _columnsTrackLocation.put("trackLocation", new TableInfo.Column("trackLocation", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrackLocation = new HashSet<TableInfo.ForeignKey>(1);
        // Expects trackId to reference TrackInfo.trackId with CASCADE on both delete and update,
        // matching the CREATE statement above.
        _foreignKeysTrackLocation.add(new TableInfo.ForeignKey("TrackInfo", "CASCADE", "CASCADE", Arrays.asList("trackId"), Arrays.asList("trackId")));
        final HashSet<TableInfo.Index> _indicesTrackLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrackLocation = new TableInfo("TrackLocation", _columnsTrackLocation, _foreignKeysTrackLocation, _indicesTrackLocation);
        final TableInfo _existingTrackLocation = TableInfo.read(_db, "TrackLocation");
        if (! _infoTrackLocation.equals(_existingTrackLocation)) {
          throw new IllegalStateException("Migration didn't properly handle TrackLocation(com.renvira.speedometer.persistence.TrackLocation).\n"
                  + " Expected:\n" + _infoTrackLocation + "\n"
                  + " Found:\n" + _existingTrackLocation);
        }
        final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(3);
        _columnsSettings.put("settingId", new TableInfo.Column("settingId", "INTEGER", true, 1));
        _columnsSettings.put("keepScreenOn", new TableInfo.Column("keepScreenOn", "INTEGER", true, 0));
        _columnsSettings.put("locationUpdateInterval", new TableInfo.Column("locationUpdateInterval", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettings = new TableInfo("Settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        final TableInfo _existingSettings = TableInfo.read(_db, "Settings");
        if (! _infoSettings.equals(_existingSettings)) {
          throw new IllegalStateException("Migration didn't properly handle Settings(com.renvira.speedometer.persistence.Settings).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
      }
    }, "cf07349bd44a2c1ff3a3e4ebb1ac6a8c");
    // The database file takes configuration.name, which Repository supplies, and the callback
    // above drives creation, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only these three tables are watched for writes that re-run LiveData queries.
    return new InvalidationTracker(this, "TrackInfo", "TrackLocation", "Settings");
  }

  /**
   * Double-checked locking: the unlocked read serves every call after the first, and the recheck
   * inside synchronized(this) keeps two threads from each building a TrackInfoDao_Impl.
   * trackLocationDao and settingsDao repeat the pattern.
   */
  @Override
  public TrackInfoDao trackInfoDao() {
    if (_trackInfoDao != null) {
      return _trackInfoDao;
    } else {
      synchronized(this) {
        if(_trackInfoDao == null) {
          _trackInfoDao = new TrackInfoDao_Impl(this);
        }
        return _trackInfoDao;
      }
    }
  }

  @Override
  public TrackLocationDao trackLocationDao() {
    if (_trackLocationDao != null) {
      return _trackLocationDao;
    } else {
      synchronized(this) {
        if(_trackLocationDao == null) {
          _trackLocationDao = new TrackLocationDao_Impl(this);
        }
        return _trackLocationDao;
      }
    }
  }

  @Override
  public SettingsDao settingsDao() {
    if (_settingsDao != null) {
      return _settingsDao;
    } else {
      synchronized(this) {
        if(_settingsDao == null) {
          _settingsDao = new SettingsDao_Impl(this);
        }
        return _settingsDao;
      }
    }
  }
}
