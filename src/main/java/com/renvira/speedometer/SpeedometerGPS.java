package com.renvira.speedometer;

import android.app.Application;

import com.renvira.speedometer.persistence.Repository;

/**
 * The application. Its class name is also the id of the tracking notification's channel.
 */
public class SpeedometerGPS extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The database must be open before any activity or the service reads it.
        Repository.INSTANCE.init(this);
    }
}
