/*
 * Drives the dashboard of NavDrawerActivity through the AppTestCase helpers. The drawer's Track
 * item starts MyService, simulated GPS fixes arrive a second apart, and the tests read back the
 * text views, the gauges and the chart. They also cover unit switching, the reload button, a track
 * started while the dashboard was paused, a second track on the same screen, and the panel
 * toggles.
 */
package com.renvira.speedometer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.renvira.speedometer.AppTestCase;
import com.renvira.speedometer.R;
import com.renvira.speedometer.persistence.Repository;
import com.renvira.speedometer.persistence.TrackInfo;

import de.nitri.gauge.Gauge;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import com.renvira.speedometer.services.MyService;

public class DashboardTest extends AppTestCase {
    private ActivityController<NavDrawerActivity> controller;
    private NavDrawerActivity activity;

    @Before
    public void openDashboard() {
        // Each test gets a fresh activity brought up to the resumed state.
        controller = Robolectric.buildActivity(NavDrawerActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The drawer item only asks the app to start the service; startNextService then creates it
     * with that exact intent.
     */
    private ServiceController<MyService> tapTrack() {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_track, 0);
        return startNextService();
    }

    /** Starts tracking from the drawer and records three fixes, 137 m in 2 s. */
    private ServiceController<MyService> recordTrack() {
        ServiceController<MyService> service = tapTrack();
        // The fixes are 0.001° of longitude apart at latitude 52, about 68.5 m each, with speeds
        // of 0, 7.5 and 6 m/s.
        fix(52.0, 13.0, 40, 0);
        fix(52.0, 13.001, 42, 7.5f);
        fix(52.0, 13.002, 44, 6f);
        return service;
    }

    @Test
    public void followsTheTrackBeingRecorded() {
        recordTrack();
        TrackInfo track = Repository.INSTANCE.findLastTrackInfo();
        assertEquals(track.getStartTime().toString(), text(R.id.textViewStartTime));
        // 137 m over 2 s is 68.5 m/s, shown as the whole number 68.
        assertEquals("68 meter/sec", text(R.id.textViewAvgSpeed));
        // The maximum 7 comes from the 7.5 fix stored as an int; the current speed 6 comes from
        // the last fix.
        assertEquals("7 meter/sec", text(R.id.textViewMaxSpeed));
        assertEquals("6 meter/sec", text(R.id.textViewCurrentSpeed));
        // Distance is compared with the stored float rather than a fixed number, because the exact
        // meters depend on Location's distance calculation.
        assertEquals("Distance \n" + track.getDistance() + " meters", text(R.id.textViewDistance));
        assertEquals("Duration \n2 sec", text(R.id.textViewDuration));
        // The altitude shown is that of the last fix.
        assertEquals("44.0", text(R.id.textViewAltitude));
        // Both gauges take the current speed, even the cycle gauge while it is hidden.
        assertEquals(6, ((Gauge) activity.findViewById(R.id.gaugeCar)).getValue(), 0);
        assertEquals(6, ((Gauge) activity.findViewById(R.id.gaugeCycle)).getValue(), 0);
        // one point per update, the last at 2 s with the average speed
        LineChart chart = activity.findViewById(R.id.chart1);
        int points = chart.getData().getDataSetByIndex(0).getEntryCount();
        // The last chart point sits at x = 2 s with the average speed as y.
        assertEquals(68, chart.getData().getDataSetByIndex(0).getEntryForIndex(points - 1).getY(), 0);
        assertEquals(2, chart.getData().getDataSetByIndex(0).getEntryForIndex(points - 1).getX(), 0);

        // Reloading the same track leaves the values unchanged.
        activity.findViewById(R.id.buttonReload).performClick();
        assertEquals("68 meter/sec", text(R.id.textViewAvgSpeed));
    }

    @Test
    public void showsTheLatestValuesInEachUnit() {
        recordTrack();
        float distance = Repository.INSTANCE.findLastTrackInfo().getDistance();
        chooseUnit(activity, R.id.buttonMph);
        // 68 × 2.23694 = 152.1 gives 152, and 6 × 2.23694 = 13.4 gives 13; the distance is divided
        // by 1609.
        assertEquals("152 Miles/hour", text(R.id.textViewAvgSpeed));
        assertEquals("13 Miles/hour", text(R.id.textViewCurrentSpeed));
        assertEquals("Distance \n" + distance / 1609f + " miles", text(R.id.textViewDistance));
        assertEquals(13, ((Gauge) activity.findViewById(R.id.gaugeCar)).getValue(), 0);
        chooseUnit(activity, R.id.buttonKmh);
        // The stored maximum 7 × 3.6 = 25.2 gives 25, not 27 from the raw 7.5 fix.
        assertEquals("25 KM/H", text(R.id.textViewMaxSpeed));
        assertEquals("Distance \n" + distance / 1000f + " km", text(R.id.textViewDistance));
        chooseUnit(activity, R.id.buttonKnot);
        // 68 × 1.94384 = 132.2 gives 132, and 6 × 1.94384 = 11.66 gives 11, so the values are
        // truncated rather than rounded.
        assertEquals("132 knots", text(R.id.textViewAvgSpeed));
        assertEquals("11 knots", text(R.id.textViewCurrentSpeed));
        assertEquals("Distance \n" + distance / 1852f + " nautical miles", text(R.id.textViewDistance));
        chooseUnit(activity, R.id.buttonmps);
        assertEquals("68 meter/sec", text(R.id.textViewAvgSpeed));
    }

    @Test
    public void reloadFetchesATrackStartedOnTheMap() {
        // the map screen starts tracking and is left before the first fix
        controller.pause();
        MyService.startTrackingLocation(app);
        startNextService();
        controller.resume();
        fix(52.0, 13.0, 40, 0);
        fix(52.0, 13.001, 42, 7.5f);
        activity.findViewById(R.id.buttonReload).performClick();
        // Runs the posted work that is already due, such as LiveData results reaching the views.
        idle(0);
        // 7.5 m/s is shown as 7, together with the second fix's altitude of 42.
        assertEquals("7 meter/sec", text(R.id.textViewCurrentSpeed));
        assertEquals("42.0", text(R.id.textViewAltitude));
    }

    @Test
    public void aSecondTrackOnTheSameScreenShowsItsOwnValues() {
        ServiceController<MyService> first = recordTrack();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_track, 0);
        // The second Track tap goes to the running service and ends the first track; the helper
        // destroys the service if it stopped itself.
        deliverNextIntent(first);
        // the history opens over the dashboard; back from it
        controller.pause().resume();

        tapTrack();
        fix(10.0, 20.0, 5, 0);
        fix(10.0, 20.0005, 5, 3f);
        fix(10.0, 20.001, 9, 2f);
        // With an empty table, the first track took id 1, so the new one is 2.
        assertEquals(2, Repository.INSTANCE.findLastTrackInfo().getTrackId());
        // The values come from the new track's last fix, not from the first track.
        assertEquals("2 meter/sec", text(R.id.textViewCurrentSpeed));
        assertEquals("9.0", text(R.id.textViewAltitude));
    }

    @Test
    public void switchesGaugesAndPanels() {
        // The car gauge is the one shown by default.
        View car = activity.findViewById(R.id.gaugeCar);
        View cycle = activity.findViewById(R.id.gaugeCycle);
        assertTrue(car.isShown());
        // The car and cycle buttons each show their own gauge and hide the other.
        activity.findViewById(R.id.buttonCycle).performClick();
        assertEquals(View.GONE, car.getVisibility());
        assertTrue(cycle.isShown());
        activity.findViewById(R.id.buttonCar).performClick();
        assertTrue(car.isShown());
        assertEquals(View.GONE, cycle.getVisibility());

        // The chart and information panels also exclude each other, and their icons swap between
        // the pressed and plain drawables.
        activity.findViewById(R.id.buttonChart).performClick();
        assertTrue(activity.findViewById(R.id.layout_speed_chart).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_track_information).getVisibility());
        assertEquals(R.drawable.ic_chart_pressed, imageOf(activity, R.id.buttonChart));
        assertEquals(R.drawable.ic_information, imageOf(activity, R.id.buttonInformation));
        activity.findViewById(R.id.buttonInformation).performClick();
        assertTrue(activity.findViewById(R.id.layout_track_information).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_speed_chart).getVisibility());
        assertEquals(R.drawable.ic_chart, imageOf(activity, R.id.buttonChart));
        assertEquals(R.drawable.ic_information_pressed, imageOf(activity, R.id.buttonInformation));
    }
}
