package com.renvira.speedometer.activities;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.renvira.speedometer.persistence.Repository;
import com.renvira.speedometer.persistence.TrackLocation;

import java.util.List;

public class TrackLocationViewModel extends ViewModel {
    private LiveData<List<TrackLocation>> currentTrackLocations;
    private long trackId;

    //Show current track location
    public LiveData<List<TrackLocation>> getCurrentTrackLocationList(long trackId) {
        // Cached for the track it was made for; another trackId gets its own list.
        if (currentTrackLocations == null || this.trackId != trackId) {
            this.trackId = trackId;
            currentTrackLocations = Repository.INSTANCE.getAllCurrentTrackLocationLiveData(trackId);
        }
        return currentTrackLocations;
    }
}
