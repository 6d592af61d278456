package com.renvira.speedometer.activities;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.renvira.speedometer.persistence.Repository;
import com.renvira.speedometer.persistence.TrackLocation;

import java.util.List;

public class TrackLocationViewModel extends ViewModel {
    private LiveData<List<TrackLocation>> currentTrackInfo;

    //Show current track location
    public LiveData<List<TrackLocation>> getCurrentTrackLocationList(long trackId) {
        // Cached on the first call. A later call with another trackId still returns the first
        // track's list.
        if (currentTrackInfo == null) {
            currentTrackInfo = Repository.INSTANCE.getAllCurrentTrackLocationLiveData(trackId);
        }
        return currentTrackInfo;
    }
}
