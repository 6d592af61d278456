/*
 * Helpers shared by the activities, the track list and the tracking service, kept as static
 * methods on a class that cannot be instantiated. They open the other screens, apply the
 * keep-screen-on setting read from Repository, check location providers through LocationManager,
 * and turn track times into seconds or display text. The only state they keep on disk is one flag
 * in shared preferences that makes the app tour appear once. Methods that read Repository need its
 * init from the application's onCreate to have run first.
 */
package com.renvira.speedometer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.view.WindowManager;

import com.google.android.gms.maps.model.LatLng;
import com.renvira.speedometer.persistence.Repository;
import com.renvira.speedometer.persistence.TrackInfo;
import com.renvira.speedometer.tracklistmodule.TrackListActivity;
import com.renvira.speedometer.utils.GpsSetting;

import org.threeten.bp.Duration;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Static helpers shared by the activities, the track list and MyService.
 */
public class Common {
    /**
     * The preferences file is named after this class's qualified name, so renaming or moving the
     * class starts an empty file and the tour would show again.
     */
    private static final String PREFERENCES = Common.class.getName();
    private static final String APP_TOUR_SHOWN = "appTourShown";
    /**
     * Gives a two-digit day, a short month name, a four-digit year and 24-hour time with seconds;
     * the month name follows the device's default locale.
     */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm:ss");

    private Common() {}

    /**
     * Applies the saved keep-screen-on setting to the activity's window.
     */
    public static void setWindowFlag(Activity activity) {
        if (Repository.INSTANCE.getAppSettings().isKeepScreenOn()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Opens the app tour on the app's first start only.
     */
    public static void openAppTourActivity(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // A missing key reads as false, so a fresh install shows the tour; apply updates the
        // in-memory value at once, so a second call in the same process already sees true.
        if (!preferences.getBoolean(APP_TOUR_SHOWN, false)) {
            preferences.edit().putBoolean(APP_TOUR_SHOWN, true).apply();
            context.startActivity(new Intent(context, AppTour_How.class));
        }
    }

    public static void openTrackListActivity(Context context) {
        context.startActivity(new Intent(context, TrackListActivity.class));
    }

    public static void openSettingsActivity(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    public static void openTrackInfoMapsActivity(Context context, TrackInfo trackInfo) {
        Intent intent = new Intent(context, TrackInfoMapsActivity.class);
        intent.putExtra("TRACK_INFO", trackInfo);
        context.startActivity(intent);
    }

    /**
     * The car was left where the last track ended, which its end marker shows.
     */
    public static void openFindMyCarActivity(Context context) {
        openTrackInfoMapsActivity(context, Repository.INSTANCE.findLastTrackInfo());
    }

    public static void turnGPSOnOff(Context context) {
        GpsSetting.showSettingsAlert(context);
    }

    public static boolean isLocationOn(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True if either the GPS or the network provider is enabled, whereas isGPSOn needs the GPS
        // provider alone.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isGPSOn(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Sends the app's store link to whichever app the user picks.
     */
    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is built from the running package name, so a build with another application id
        // shares its own store page.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(intent);
    }

    /**
     * Whole seconds from start to end.
     */
    public static long differenceInSec(OffsetDateTime start, OffsetDateTime end) {
        // getSeconds floors the duration, so a 2.2 s gap gives 2, and an end before the start
        // gives a negative number.
        return Duration.between(start, end).getSeconds();
    }

    public static long differenceInSec(TrackInfo trackInfo) {
        // A freshly built track gives 0, because its constructor sets the end time equal to the
        // start time.
        return differenceInSec(trackInfo.getStartTime(), trackInfo.getEndTime());
    }

    public static String getTime(OffsetDateTime time) {
        return time.format(TIME_FORMAT);
    }

    public static LatLng getLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }
}
