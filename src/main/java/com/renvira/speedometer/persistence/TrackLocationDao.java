/*
 * Declares the Room queries and writes for stored track fixes, and Room supplies the
 * implementation. Reads by track come in two forms over the same query: a one-shot list and an
 * observable one. Both insert methods replace a row whose key already exists.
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

@Dao
public interface TrackLocationDao {
    @Query("SELECT * FROM TrackLocation")
    List<TrackLocation> findAll();

    @Query("SELECT * FROM TrackLocation WHERE trackId = :trackId")
    List<TrackLocation> findCurrentTrackInfoLocations(long trackId);

    @Query("SELECT * FROM TrackLocation WHERE trackId = :trackId")
    LiveData<List<TrackLocation>> findAllCurrentTrackLocationLiveData(long trackId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(TrackLocation... trackLocations);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TrackLocation trackLocation);

    @Delete
    void delete(TrackLocation trackLocation);

    /**
     * Returns the number of rows changed, which is zero when no row has this fix's id.
     */
    @Update
    int update(TrackLocation trackLocation);
}
