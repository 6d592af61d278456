package com.renvira.speedometer.activities;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.renvira.speedometer.persistence.Repository;
import com.renvira.speedometer.persistence.TrackInfo;

public class TrackInfoViewModel extends ViewModel {
    private LiveData<TrackInfo> currentTrackInfo;
    private long trackId;

    //Show track info
    LiveData<TrackInfo> getCurrentTrackInfo(long trackId) {
        // The LiveData is kept for the track it was made for; another trackId gets its own.
        if (currentTrackInfo == null || this.trackId != trackId) {
            this.trackId = trackId;
            currentTrackInfo = Repository.INSTANCE.findCurrentTrackInfoLiveData(trackId);
        }
        return currentTrackInfo;
    }

    //Show current info
    LiveData<TrackInfo> getCurrentTrackInfo() {
        if (currentTrackInfo == null) {
            currentTrackInfo = Repository.INSTANCE.findCurrentTrackInfo();
        }

        return currentTrackInfo;
    }
}
