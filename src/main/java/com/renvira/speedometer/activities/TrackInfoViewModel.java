package com.renvira.speedometer.activities;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.renvira.speedometer.persistence.Repository;
import com.renvira.speedometer.persistence.TrackInfo;

public class TrackInfoViewModel extends ViewModel {
    private LiveData<TrackInfo> currentTrackInfo;

    //Show track info
    LiveData<TrackInfo> getCurrentTrackInfo(long trackId) {
        // The LiveData is created once per ViewModel. Later calls return it whatever trackId is
        // passed, and whichever overload is called.
        if (currentTrackInfo == null) {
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
