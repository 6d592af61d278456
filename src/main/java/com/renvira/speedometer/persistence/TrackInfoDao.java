/*
 * Room access to the TrackInfo table. The "latest track" queries take the row with the highest
 * trackId. The LiveData queries emit again whenever the table changes, and the plain ones run on
 * the calling thread.
 */
package com.renvira.speedometer.persistence;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

/**
 * Room data access for the TrackInfo table; TrackInfoDao_Impl is its generated code.
 */
@Dao
public interface TrackInfoDao {
    /**
     * REPLACE means a row whose trackId already exists is overwritten rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(TrackInfo... trackInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TrackInfo trackInfo);

    @Delete
    void delete(TrackInfo trackInfo);

    /**
     * Returns the number of rows changed, which is 0 when no row has that trackId.
     */
    @Update
    int update(TrackInfo trackInfo);

    @Query("DELETE FROM TrackInfo WHERE trackId = :id")
    void delete(long id);

    /**
     * Emits null while the table is empty, then the newest row after each change.
     */
    @Query("SELECT * FROM TrackInfo ORDER BY trackId DESC LIMIT 1")
    LiveData<TrackInfo> findCurrentTrackInfo();

    @Query("SELECT * FROM TrackInfo ORDER BY trackId DESC LIMIT 1")
    TrackInfo findLastTrackInfo();

    /**
     * There is no ORDER BY, so the rows come back in whatever order SQLite returns them.
     */
    @Query("SELECT * FROM TRACKINFO")
    List<TrackInfo> getAllTrackInfos();

    @Query("SELECT * FROM TrackInfo WHERE trackId = :trackId")
    LiveData<TrackInfo> findCurrentTrackInfoLiveData(long trackId);

    @Query("SELECT * FROM TrackInfo")
    LiveData<List<TrackInfo>> findAllLiveData();

    @Query("SELECT COUNT(*) FROM TrackInfo")
    int count();
}
