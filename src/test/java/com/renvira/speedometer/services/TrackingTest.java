/*
 * Follows the tracking service from start to stop. Tracking starts from the navigation drawer's
 * track item or from the service's static starter, and the service runs under a ServiceController.
 * Each fix it receives updates the last track in the repository: start and end location, distance,
 * average, maximum and current speed, and the stored locations. Stopping marks the track
 * completed, clears the notification, stops the service and its location updates, and opens the
 * track list.
 */
package com.renvira.speedometer.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.renvira.speedometer.AppTestCase;
import com.renvira.speedometer.R;
import com.renvira.speedometer.activities.NavDrawerActivity;
import com.renvira.speedometer.persistence.Repository;
import com.renvira.speedometer.persistence.Settings;
import com.renvira.speedometer.persistence.TrackInfo;
import com.renvira.speedometer.tracklistmodule.TrackListActivity;

import android.support.design.widget.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class TrackingTest extends AppTestCase {

    /**
     * Triggers the drawer's track menu item, which starts tracking the first time and stops it the
     * second, and returns the activity for chaining.
     */
    private NavDrawerActivity drawerAction(NavDrawerActivity activity) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(R.id.nav_track, 0);
        return activity;
    }

    /**
     * Gives the system notification service so its shadow can count notifications.
     */
    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void recordsATrackFromTheDrawerUntilItIsStopped() {
        NavDrawerActivity activity = drawerAction(Robolectric.buildActivity(NavDrawerActivity.class).setup().get());
        ServiceController<MyService> service = startNextService();
        // Starting the service alone does not set isTracking; the first fix does.
        assertFalse(MyService.isTracking);

        fix(52.0, 13.0, 40, 0);
        assertTrue(MyService.isTracking);
        // After the first fix the last track starts at latitude 52 with one stored location, and
        // one notification is shown.
        TrackInfo track = Repository.INSTANCE.findLastTrackInfo();
        assertEquals(52.0, track.getStartLocation().getLatitude(), 1e-9);
        assertEquals(1, Repository.INSTANCE.findCurrentTrackInfoLocations(track.getTrackId()).size());
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());

        fix(52.0, 13.001, 42, 7.5f);
        fix(52.0, 13.002, 44, 6f);
        track = Repository.INSTANCE.findLastTrackInfo();
        // about 68.5 m a fix, 137 m over the 2 s since the start
        assertEquals(137, track.getDistance(), 1);
        // The average is 137 m over 2 s, truncated to 68; the maximum is the 7.5 m/s fix truncated
        // to 7, and the current speed is the latest fix's 6.
        assertEquals(68, track.getAvgSpeed());
        assertEquals(7, track.getMaxSpeed());
        assertEquals(6, track.getCurrentSpeed());
        assertEquals(2, track.getEndTime().toEpochSecond() - track.getStartTime().toEpochSecond());
        assertEquals(13.002, track.getEndLocation().getLongitude(), 1e-9);
        assertEquals(3, Repository.INSTANCE.findCurrentTrackInfoLocations(track.getTrackId()).size());

        // The second drawer action stops tracking, and deliverNextIntent passes its intent to the
        // running service.
        drawerAction(activity);
        deliverNextIntent(service);
        track = Repository.INSTANCE.findLastTrackInfo();
        assertTrue(track.isCompleted());
        // Stopping leaves the end time at the last fix, still 2 s after the start.
        assertEquals(2, track.getEndTime().toEpochSecond() - track.getStartTime().toEpochSecond());
        assertFalse(MyService.isTracking);
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        assertEquals(TrackListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void usesTheSavedLocationInterval() {
        // A saved interval of 3000 ms becomes the interval of the service's GPS location request.
        Repository.INSTANCE.insert(new Settings(false, 3000));
        MyService.startTrackingLocation(app);
        startNextService();
        assertEquals(3000, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER)
                .get(0).getIntervalMillis());
    }

    @Test
    public void theMaximumIsTheFastestFixNotTheAverage() {
        MyService.startTrackingLocation(app);
        startNextService();
        fix(52.0, 13.0, 40, 0);
        fix(52.0, 13.001, 40, 7.5f);
        fix(52.0, 13.0011, 40, 3f);
        TrackInfo track = Repository.INSTANCE.findLastTrackInfo();
        // 68.5 m plus about 6.8 m for the last 0.0001 degrees gives 75.3 m over 2 s, 37 after
        // truncation; the maximum stays 7 although the latest fix is slower.
        assertEquals(37, track.getAvgSpeed());
        assertEquals(7, track.getMaxSpeed());
        assertEquals(3, track.getCurrentSpeed());
    }

    @Test
    public void aFixWithinTheFirstSecondGivesAnAverageOverOneSecond() {
        MyService.startTrackingLocation(app);
        startNextService();
        // the first fix reaches the app 50 ms after it was taken, the next one on time a second later
        Location first = gpsFix(52.0, 13.0, 40, 0);
        first.setElapsedRealtimeNanos(first.getElapsedRealtimeNanos() - 50_000_000L);
        deliver(first);
        // The 950 ms idle plus the 50 ms taken off the first stamp put the fixes one second apart,
        // so the average is the distance between them over one second, truncated to 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(950));
        deliver(gpsFix(52.0, 13.0001, 40, 7f));
        // about 6.8 m
        assertEquals(6, Repository.INSTANCE.findLastTrackInfo().getAvgSpeed());
    }
}
