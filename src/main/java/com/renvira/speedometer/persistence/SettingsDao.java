/*
 * Room DAO for the settings table. insert replaces any row with the same settingId, and
 * getAppSettings returns the row keyed -1, or null when there is none.
 */
package com.renvira.speedometer.persistence;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

@Dao
public interface SettingsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Settings settings);

    @Query("SELECT * FROM Settings WHERE settingId=-1")
    Settings getAppSettings();
}
