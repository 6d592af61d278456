/*
 * Implements SettingsDao over a RoomDatabase. insert binds a Settings object into an INSERT OR
 * REPLACE statement inside a transaction. getAppSettings runs a fixed query and maps the first row
 * onto a new Settings through its setters.
 */
package com.renvira.speedometer.persistence;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

public class SettingsDao_Impl implements SettingsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSettings;

  public SettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSettings = new EntityInsertionAdapter<Settings>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Settings`(`settingId`,`keepScreenOn`,`locationUpdateInterval`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Settings value) {
        // Parameters are 1-based and follow the column order in createQuery, and the boolean is
        // stored as 1 or 0.
        stmt.bindLong(1, value.getSettingId());
        stmt.bindLong(2, value.isKeepScreenOn() ? 1L : 0L);
        stmt.bindLong(3, value.getLocationUpdateInterval());
      }
    };
  }

  @Override
  public void insert(Settings settings) {
    // The insert commits only if setTransactionSuccessful is reached; an exception skips that
    // call, so endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSettings.insert(settings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Settings getAppSettings() {
    final String _sql = "SELECT * FROM Settings WHERE settingId=-1";
    // The query takes no arguments, so the pooled statement is acquired with 0 bind slots and
    // released in the finally block along with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSettingId = _cursor.getColumnIndexOrThrow("settingId");
      final int _cursorIndexOfKeepScreenOn = _cursor.getColumnIndexOrThrow("keepScreenOn");
      final int _cursorIndexOfLocationUpdateInterval = _cursor.getColumnIndexOrThrow("locationUpdateInterval");
      final Settings _result;
      // settingId is the primary key, so at most one row matches. An empty result yields null,
      // which Repository.getAppSettings answers by inserting the default row.
      if(_cursor.moveToFirst()) {
        _result = new Settings();
        _result.setSettingId(_cursor.getLong(_cursorIndexOfSettingId));
        final boolean _tmpKeepScreenOn;
        _tmpKeepScreenOn = _cursor.getInt(_cursorIndexOfKeepScreenOn) != 0;
        _result.setKeepScreenOn(_tmpKeepScreenOn);
        _result.setLocationUpdateInterval(_cursor.getInt(_cursorIndexOfLocationUpdateInterval));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
