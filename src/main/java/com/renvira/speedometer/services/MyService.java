/*
 * Runs as a started service that records one GPS track per service instance. Building the service
 * builds its location listener, whose constructor creates the SpeedoMeter and saves a new track
 * row; onCreate then registers that listener with the GPS provider. The first fix starts the
 * track, and each later fix updates the track's distance, speeds and end point and stores the fix,
 * all through Repository. A STOP intent completes the track and stops the service, and onDestroy
 * unregisters the listener.
 */
package com.renvira.speedometer.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.renvira.speedometer.activities.Common;
import com.renvira.speedometer.activities.TrackNotificationManager;
import com.renvira.speedometer.persistence.Repository;
import com.renvira.speedometer.persistence.TrackInfo;
import com.renvira.speedometer.persistence.TrackLocation;
import com.renvira.speedometer.utils.Logger;

import org.threeten.bp.OffsetDateTime;

public class MyService extends Service {
    private final static String TAG = MyService.class.getName();
    /**
     * No separator is added, giving for example "com.renvira.speedometer.servicesaction.START".
     */
    private static final String ACTION_START = MyService.class.getPackage().getName() + "action.START";
    private static final String ACTION_STOP = MyService.class.getPackage().getName() + "action.STOP";
    private static final float MINIMUM_TRACK_DISTANCE = 100; // meters
    private static final float LOCATION_DISTANCE = 1f;
    /**
     * Minimum time between GPS updates in milliseconds; onCreate overwrites it from the app
     * settings.
     */
    public static int LOCATION_INTERVAL = 1000;
    /**
     * Static so other classes can read it; it is true from the first fix until stopTracking.
     */
    public static boolean isTracking = false;
    public static final int TRACK_NONE = -1;

    /**
     * This initializer runs when the service object is built, before onCreate. The listener
     * constructor creates speedoMeter, so a new track row is saved at that point.
     */
    LocationListener[] mLocationListeners = new LocationListener[]{
            new LocationListener(LocationManager.GPS_PROVIDER)
    };
    private LocationManager mLocationManager = null;

    private SpeedoMeter speedoMeter;

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    public static void startTrackingLocation(Context context) {
        Intent service = new Intent(context, MyService.class);
        service.setAction(ACTION_START);
        context.startService(service);
        Logger.e(TAG, "startTrackingLocation");
    }

    public static void stopTrackingLocation(Context context) {
        Intent service = new Intent(context, MyService.class);
        service.setAction(ACTION_STOP);
        // Sends the STOP action through startService. If the service is not running it is created
        // first, which saves a new track, and the stop then marks that track completed.
        context.startService(service);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Any other action, including START, does nothing here; creating the service is what sets
        // up the listener and the track.
        if (intent.getAction() != null && intent.getAction()
                .equals(ACTION_STOP)) {
            speedoMeter.stopTracking();
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it, so the
        // track is never marked completed.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        LOCATION_INTERVAL = Repository.INSTANCE.getAppSettings().getLocationUpdateInterval();
        initializeLocationManager();
        try {
            // Updates come at most every LOCATION_INTERVAL ms and after at least 1 m of movement,
            // from the GPS provider only.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    mLocationListeners[0]);
        } catch (SecurityException ex) {
            // Without location permission no updates arrive, but the service keeps running with
            // its empty track.
            Logger.i(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Logger.d(TAG, "gps provider does not exist " + ex.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        Logger.e(TAG, "onDestroy");
        super.onDestroy();
        if (mLocationManager != null) {
            // Runs after stopSelf or when the system destroys the service; without removeUpdates
            // the listener would stay registered with the LocationManager.
            for (android.location.LocationListener mLocationListener : mLocationListeners) {
                try {
                    mLocationManager.removeUpdates(mLocationListener);
                } catch (Exception ex) {
                    Logger.i(TAG, "fail to remove location listeners, ignore", ex);
                }
            }
        }
    }

    private void initializeLocationManager() {
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    public class SpeedoMeter {
        private final String TAG = SpeedoMeter.class.getName();
        private OffsetDateTime startTime, endTime;

        private boolean isSpeedometerStarted;
        private TrackInfo currentTrackInfo;

        SpeedoMeter() {
            // next track id follows the last stored track

            TrackInfo lastTrackInfo = Repository.INSTANCE.findLastTrackInfo();
            // Ids continue from the last stored track, or start at 1 for an empty table.
            long trackId = lastTrackInfo == null ? 1 : lastTrackInfo.getTrackId() + 1 ;
            currentTrackInfo = new TrackInfo(trackId);
            Repository.INSTANCE.saveTrack(currentTrackInfo);
        }

        void startSpeedoMeter(Location startLocation) {
            // Called for the first fix only; that fix becomes both the track's start location and
            // its first stored point.
            isSpeedometerStarted = true;
            isTracking = true;

            startTime = OffsetDateTime.now();

            currentTrackInfo.setStartTime(startTime);
            currentTrackInfo.setStartLocation(startLocation);

            Repository.INSTANCE.saveTrack(currentTrackInfo);

            // add first location into locations table
            TrackLocation trackLocation = new TrackLocation(
                    currentTrackInfo.getTrackId(), 0, startLocation);
            // The id 0 lets the insert choose a new key, so each fix becomes a new row.
            Repository.INSTANCE.saveTrackLocation(trackLocation);

            TrackNotificationManager.showNotification(MyService.this);
        }

        boolean isSpeedometerStarted() {
            return isSpeedometerStarted;
        }

        void updateTrackInfo(Location lastLoc, Location currentLocation) {
            Logger.i(TAG, "updateTrackInfo()");
            // Fixes are ignored until startSpeedoMeter has run.
            if (!isSpeedometerStarted) {
                return;
            }

            // Straight-line meters between the previous and the current fix, added to the track's
            // running total.
            float distance = lastLoc.distanceTo(currentLocation);
            currentTrackInfo.updateDistance(distance);

            float aggDistance = currentTrackInfo.getDistance();

            // average speed
            endTime = OffsetDateTime.now();

            // Meters divided by elapsed seconds, at least one, truncated to int m/s. For example,
            // 250 m over 60 s gives 4.
            int speed = (int) (aggDistance / Math.max(1, Common.differenceInSec(startTime, endTime)));

            currentTrackInfo.setAvgSpeed(speed);
            // The maximum is the highest speed of any fix, which setMaxSpeed keeps.
            currentTrackInfo.setMaxSpeed((int) currentLocation.getSpeed());

            currentTrackInfo.setEndTime(endTime);
            currentTrackInfo.setEndLocation(currentLocation);

            // getSpeed is in meters per second and is truncated, so 4.9 m/s is stored as 4.
            currentTrackInfo.setCurrentSpeed((int) currentLocation.getSpeed());

            // The track row is written on every fix, before the fix itself is stored.
            Repository.INSTANCE.updateTrack(currentTrackInfo);

            TrackLocation trackLocation = new TrackLocation(currentTrackInfo.getTrackId(), 0, currentLocation);
            Repository.INSTANCE.saveTrackLocation(trackLocation);
        }

        void stopTracking() {
            isSpeedometerStarted = false;
            TrackNotificationManager.removeNotification();
            isTracking = false;
            currentTrackInfo.setEndTime(OffsetDateTime.now());
            currentTrackInfo.setCompleted(true);
            Repository.INSTANCE.updateTrack(currentTrackInfo);
            // stopSelf leads to onDestroy, which removes the GPS listener.
            stopSelf();
        }
    }

    private class LocationListener implements android.location.LocationListener {
        private Location lastLocation;
        private Location startLocation;

        LocationListener(String provider) {
            // An empty placeholder until the first fix; it is never used for distance, because the
            // first fix goes to startSpeedoMeter.
            lastLocation = new Location(provider);
            speedoMeter = new SpeedoMeter();
        }

        @Override
        public void onLocationChanged(Location currentLocation) {
            if (startLocation == null) {
                startLocation = currentLocation;
            }
            checkTrackStarted(currentLocation);

            // Copied after the track update so that updateTrackInfo measures from the previous
            // fix. set copies the fields, so later changes to currentLocation do not affect it.
            lastLocation.set(currentLocation);
        }

        private void checkTrackStarted(Location location) {
            if (speedoMeter.isSpeedometerStarted()) {
                speedoMeter.updateTrackInfo(lastLocation, location);
            } else {
                speedoMeter.startSpeedoMeter(location);
                Logger.i(TAG, "Track info started : ");
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
}
