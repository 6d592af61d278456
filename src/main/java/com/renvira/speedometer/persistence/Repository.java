/*
 * Holds the app's single Room database as an enum singleton and forwards each track,
 * track-location and settings call to the matching DAO. init must run before any other method,
 * because every method reads roomDB, which is null until then. init registers the version 1 to 2
 * migration and permits main-thread queries, so the methods that do not return LiveData block
 * their caller. getAppSettings also seeds a default settings row when it finds none.
 */
package com.renvira.speedometer.persistence;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

import java.util.List;

public enum  Repository {
    INSTANCE;

    private static final String TAG = Repository.class.getName();

    /**
     * Adds currentSpeed with DEFAULT 0 so rows from before the upgrade satisfy NOT NULL. The
     * result must match the TrackInfo shape checked in validateMigration.
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'TrackInfo' ADD COLUMN 'currentSpeed' INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * The file name the database is opened under; changing it would open a new, empty database
     * instead of the existing one.
     */
    private static final String DATABASE_NAME = "DATABASE_NAME";
    private AppDatabase roomDB;

    public void init(Context context) {
        roomDB = Room
                .databaseBuilder(context, AppDatabase.class, DATABASE_NAME)
                .addMigrations(MIGRATION_1_2)
                .allowMainThreadQueries()
                .build();
    }

    /** TrackInfo methods */
    public void saveTrack(TrackInfo trackInfo) {
        roomDB.trackInfoDao().insert(trackInfo);
    }

    public int countTrackInfos() {
        return roomDB.trackInfoDao().count();
    }

    public List<TrackInfo> getAllTrackInfos() {
        return roomDB.trackInfoDao().getAllTrackInfos();
    }

    public void updateTrack(TrackInfo trackInfo) {
        roomDB.trackInfoDao().update(trackInfo);
    }

    public void deleteTrack(TrackInfo trackInfo) {
        roomDB.trackInfoDao().delete(trackInfo);
    }

    public void deleteTrack(long trackInfoId) {
        roomDB.trackInfoDao().delete(trackInfoId);
    }

    public LiveData<TrackInfo> findCurrentTrackInfo() {
        return roomDB.trackInfoDao().findCurrentTrackInfo();
    }

    public TrackInfo findLastTrackInfo() {
        return roomDB.trackInfoDao().findLastTrackInfo();
    }

    public LiveData<TrackInfo> findCurrentTrackInfoLiveData(long id) {
        return roomDB.trackInfoDao().findCurrentTrackInfoLiveData(id);
    }

    public LiveData<List<TrackInfo>> getAllTrackInfoLiveData() {
        return roomDB.trackInfoDao().findAllLiveData();
    }


    /** TrackLocation methods */
    public void deleteTrackLocation(TrackLocation trackLocation) {
        roomDB.trackLocationDao().delete(trackLocation);
    }

    public void saveTrackLocation(TrackLocation trackLocation) {
        roomDB.trackLocationDao().insert(trackLocation);
    }

    public List<TrackLocation> getAllTrackLocation() {
        return roomDB.trackLocationDao().findAll();
    }

    public List<TrackLocation> findCurrentTrackInfoLocations(long trackId) {
        return roomDB.trackLocationDao().findCurrentTrackInfoLocations(trackId);
    }

    public LiveData<List<TrackLocation>> getAllCurrentTrackLocationLiveData(long currentTrackId) {
        return roomDB.trackLocationDao().findAllCurrentTrackLocationLiveData(currentTrackId);
    }

    /** Settings */
    public Settings getAppSettings() {
        // SettingsDao only reads the row with key -1. When none exists, new Settings(-1) with its
        // defaults is inserted and then read back, so callers get the stored row.
        Settings settings = roomDB.settingsDao().getAppSettings();
        if (settings==null) {
            insert(new Settings(-1));
            return roomDB.settingsDao().getAppSettings();
        }

        return settings;
    }

    public void insert(Settings settings) {
        roomDB.settingsDao().insert(settings);
    }

    public void closeDb() {
        roomDB.close();
    }
}
