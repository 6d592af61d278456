/*
 * Fetches the device's last known location once through the fused location provider and hands it
 * to a callback. It does nothing when neither fine nor coarse location permission is granted.
 */
package com.renvira.speedometer.services;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

public class FusedLocationManager {
    private static final String TAG = FusedLocationManager.class.getName();

    private FusedLocationManager() {}

    public static void getCurrentLocation(Context context, OnSuccessListener returnLocation) {

        // With no permission the method returns without calling returnLocation, so callers get no
        // signal for that case.
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(
                context);
        // getLastLocation reports a cached fix and can complete with a null result, which reaches
        // onSuccess unchanged.
        Task<Location> locationTask = fusedLocationProviderClient.getLastLocation();
        locationTask.addOnCompleteListener(task -> {
            // A failed task is dropped silently; the listener runs only on success.
            if (task.isSuccessful()) {
                returnLocation.onSuccess(task.getResult());
            }
        });
    }

    public interface OnSuccessListener {
        void onSuccess(Location location);
    }

}
