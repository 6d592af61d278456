/*
 * Declares the Room database over the track, track-location and settings tables at schema version
 * 2. It exposes one accessor per DAO and a clearAllTables that empties all three tables inside one
 * transaction.
 */
package com.renvira.speedometer.persistence;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {TrackInfo.class, TrackLocation.class, Settings.class}, version = 2, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract TrackInfoDao trackInfoDao();

    public abstract TrackLocationDao trackLocationDao();

    public abstract SettingsDao settingsDao();

    /**
     * Room's runtime asks for this; the generated AppDatabase_Impl predates it. Locations go first,
     * as they refer to their tracks.
     */
    @Override
    public void clearAllTables() {
        // The statements run on the writable connection while beginTransaction and endTransaction
        // wrap them, so either all three tables are emptied or, on an exception, none are.
        SupportSQLiteDatabase database = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            database.execSQL("DELETE FROM `TrackLocation`");
            database.execSQL("DELETE FROM `TrackInfo`");
            database.execSQL("DELETE FROM `Settings`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

}
