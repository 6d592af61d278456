/*
 * Drives the live and the saved track map screens under Robolectric and checks what they draw and
 * print. Location fixes go through helpers from the base test case: the tracking service writes
 * the track to the repository and the map screens read it back. fix and gpsFix take latitude,
 * longitude, altitude and speed, and in these tests successive fixes are one second apart. The
 * tests cover the route polyline, the camera target, the duration, distance and speed labels in
 * each unit, the tracking button with GPS off and on, and the markers and route of a stored track.
 */
package com.renvira.speedometer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.renvira.speedometer.AppTestCase;
import com.renvira.speedometer.R;
import com.renvira.speedometer.persistence.Repository;
import com.renvira.speedometer.persistence.TrackInfo;
import com.renvira.speedometer.persistence.TrackLocation;
import com.renvira.speedometer.services.MyService;
import com.renvira.speedometer.tracklistmodule.TrackListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.OffsetDateTime;

public class MapsTest extends AppTestCase {

    /**
     * Reads a TextView's current text so labels can be compared as plain strings.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the class name of the next activity the given activity started; the intent is
     * dereferenced directly, so one must have been started.
     */
    private static String startedActivity(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void currentTrackMapFollowsTheTrackEachSecond() {
        // Tracking starts through the service's static starter, and startNextService runs that
        // service so the fixes below are recorded.
        MyService.startTrackingLocation(app);
        startNextService();
        fix(52.0, 13.0, 40, 0);
        fix(52.0, 13.001, 42, 7.5f);
        CurrentTrackMapsActivity activity = Robolectric.buildActivity(CurrentTrackMapsActivity.class).setup().get();
        GoogleMap map = mapOf(activity);
        // One idle second lets the screen's periodic update run and redraw.
        idle(1);
        // two points make no route yet
        assertTrue(map.getPolylines().isEmpty());
        // Fixes 0.001 degrees of longitude apart at latitude 52 are about 68.5 m apart, so after
        // one second the average is 68 m/s; the regex accepts whatever three decimals the distance
        // gets.
        assertEquals("68 meter/sec", text(activity, R.id.textViewAvgSpeed));
        assertTrue(text(activity, R.id.textViewDistance).matches("Distance \n68\\.\\d{3} meters"));

        fix(52.0, 13.002, 44, 6f);
        idle(1);
        // The third fix gives the route its first polyline, with all three points, and the camera
        // follows to the newest fix.
        assertEquals(1, map.getPolylines().size());
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        assertEquals(13.002, map.getCameraPosition().target.longitude, 0);
        assertEquals("00:00:04\nDuration", text(activity, R.id.textViewDuration));

        // speeds are rounded here: 15.66 mph shows as 16
        chooseUnit(activity, R.id.buttonMph);
        assertEquals("16 Miles/hour", text(activity, R.id.textViewMaxSpeed));
        assertEquals("Distance \n0.085 miles", text(activity, R.id.textViewDistance));
        // The stored maximum is 7 m/s, the 7.5 m/s fix truncated: 25.2 km/h shows as 25 and 13.6
        // knots as 14, while the 137 m distance is 0.085 miles and 0.074 nautical miles.
        chooseUnit(activity, R.id.buttonKmh);
        // 162 km/h is 45 m/s, which the meter button shows again after the round trip through the
        // other units.
        assertEquals("162 KM/H", text(activity, R.id.textViewAvgSpeed));
        assertEquals("25 KM/H", text(activity, R.id.textViewMaxSpeed));
        chooseUnit(activity, R.id.buttonKnot);
        assertEquals("14 knots", text(activity, R.id.textViewMaxSpeed));
        assertEquals("Distance \n0.074 nautical miles", text(activity, R.id.textViewDistance));
        chooseUnit(activity, R.id.buttonmps);
        assertEquals("45 meter/sec", text(activity, R.id.textViewAvgSpeed));
    }

    @Test
    public void currentTrackMapStartsAndStopsTracking() {
        // A last known GPS position is in place before the screen opens, so the camera starts
        // there at zoom 17 without waiting for a fix.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gpsFix(48.2, 16.4, 0, 0));
        CurrentTrackMapsActivity activity = Robolectric.buildActivity(CurrentTrackMapsActivity.class).setup().get();
        GoogleMap map = mapOf(activity);
        assertEquals(48.2, map.getCameraPosition().target.latitude, 0);
        assertEquals(17, map.getCameraPosition().zoom, 0);

        // With GPS disabled the tracking button only shows a toast and starts no service.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.findViewById(R.id.buttonTracking).performClick();
        assertEquals("GPS is off", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.findViewById(R.id.buttonTracking).performClick();
        // Once GPS is on, the same button starts tracking and its label turns to the stop action.
        assertEquals("Stop tracking", text(activity, R.id.buttonTracking));
        ServiceController<MyService> service = startNextService();
        fix(48.2, 16.4, 1, 0);
        // The second click stops tracking; deliverNextIntent hands the resulting intent to the
        // running service, which marks the last track completed, while the screen opens the
        // history and finishes itself.
        activity.findViewById(R.id.buttonTracking).performClick();
        deliverNextIntent(service);
        assertTrue(Repository.INSTANCE.findLastTrackInfo().isCompleted());
        assertEquals(TrackListActivity.class.getName(), startedActivity(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheMapRightAfterStartingLeavesNoUpdateLoop() {
        // Tracking is started and the activity torn down at once; three idle seconds give any
        // leftover timer the chance to fire, and the still empty duration label shows nothing
        // wrote to the destroyed screen.
        ActivityController<CurrentTrackMapsActivity> controller = Robolectric.buildActivity(CurrentTrackMapsActivity.class).setup();
        controller.get().findViewById(R.id.buttonTracking).performClick();
        controller.pause().stop().destroy();
        idle(3);
        assertEquals("", text(controller.get(), R.id.textViewDuration));
    }

    @Test
    public void currentTrackMapOpensTheHistory() {
        // Clicking the history button starts the track list.
        CurrentTrackMapsActivity activity = Robolectric.buildActivity(CurrentTrackMapsActivity.class).setup().get();
        activity.findViewById(R.id.buttonTrackingHistory).performClick();
        assertEquals(TrackListActivity.class.getName(), startedActivity(activity));
    }

    @Test
    public void trackMapShowsATrackWithItsMarkersAndRoute() {
        // Track 5 runs from 10:00:00 to 11:02:05, 3725 seconds, which the duration label shows as
        // 01:02:05.
        TrackInfo track = new TrackInfo(5);
        track.setStartTime(OffsetDateTime.parse("2026-05-01T10:00:00Z"));
        track.setEndTime(OffsetDateTime.parse("2026-05-01T11:02:05Z"));
        track.setStartLocation(gpsFix(10, 20, 0, 0));
        track.setEndLocation(gpsFix(12, 24, 0, 0));
        track.setDistance(5000);
        track.setAvgSpeed(12);
        track.setMaxSpeed(20);
        Repository.INSTANCE.saveTrack(track);
        // Three locations at latitudes 10, 11 and 12 with longitudes 20, 22 and 24 form the route;
        // the stored start and end locations match its first and last point.
        for (double latitude : new double[]{10, 11, 12}) {
            Repository.INSTANCE.saveTrackLocation(new TrackLocation(5, 0, gpsFix(latitude, 20 + 2 * (latitude - 10), 0, 0)));
        }
        // The track reaches the screen as a parcelable extra under the TRACK_INFO key.
        Intent intent = new Intent(app, TrackInfoMapsActivity.class).putExtra("TRACK_INFO", track);
        TrackInfoMapsActivity activity = Robolectric.buildActivity(TrackInfoMapsActivity.class, intent).setup().get();
        GoogleMap map = mapOf(activity);

        assertEquals("01:02:05\nDuration", text(activity, R.id.textViewDuration));
        assertEquals("Distance \n5000.000 meters", text(activity, R.id.textViewDistance));
        assertEquals("12 meter/sec", text(activity, R.id.textViewAvgSpeed));
        // The two markers come from the stored start and end locations, and the camera centres on
        // latitude 11, midway between them.
        assertEquals(2, map.getMarkers().size());
        Marker start = map.getMarkers().get(0);
        Marker end = map.getMarkers().get(1);
        assertEquals("Start position", start.getTitle());
        assertEquals(10, start.getPosition().latitude, 0);
        assertEquals("End position", end.getTitle());
        assertEquals(24, end.getPosition().longitude, 0);
        assertEquals(11, map.getCameraPosition().target.latitude, 0);
        assertEquals(3, map.getPolylines().get(0).getPoints().size());

        // 5000 m is 5.000 km and 2.700 nautical miles; 20 m/s is 44.7 mph, shown as 45; 12 m/s is
        // 43.2 km/h, shown as 43, and 23.3 knots, shown as 23.
        chooseUnit(activity, R.id.buttonMph);
        assertEquals("Distance \n3.108 miles", text(activity, R.id.textViewDistance));
        assertEquals("45 Miles/hour", text(activity, R.id.textViewMaxSpeed));
        chooseUnit(activity, R.id.buttonKmh);
        assertEquals("43 KM/H", text(activity, R.id.textViewAvgSpeed));
        assertEquals("Distance \n5.000 km", text(activity, R.id.textViewDistance));
        chooseUnit(activity, R.id.buttonKnot);
        assertEquals("23 knots", text(activity, R.id.textViewAvgSpeed));
        assertEquals("Distance \n2.700 nautical miles", text(activity, R.id.textViewDistance));
        // After four unit changes there is still a single polyline, so a unit change does not draw
        // the route again.
        assertEquals(1, map.getPolylines().size());
    }
}
