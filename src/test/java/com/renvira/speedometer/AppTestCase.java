package com.renvira.speedometer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.TaskExecutor;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.renvira.speedometer.persistence.Repository;
import com.renvira.speedometer.services.MyService;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The app as Robolectric starts it (SpeedometerGPS from the manifest), with location permission
 * granted, Room's background work run at once (its results reach the main thread as it idles), and
 * threetenbp reading Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.threeten.bp")
public abstract class AppTestCase {
    protected Application app;
    protected LocationManager locationManager;

    @Before
    public void setUpApp() {
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                new Handler(Looper.getMainLooper()).post(runnable);
            }

            @Override
            public boolean isMainThread() {
                return Looper.myLooper() == Looper.getMainLooper();
            }
        });
        MyService.isTracking = false;
        MyService.LOCATION_INTERVAL = 1000;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    @After
    public void tearDownApp() {
        Repository.INSTANCE.closeDb();
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /** Starts MyService as Android would, with the intent the app last sent it. */
    protected ServiceController<MyService> startNextService() {
        Intent intent = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
    }

    /** Hands the app's latest intent to the running service, which Android destroys once it stops itself. */
    protected void deliverNextIntent(ServiceController<MyService> service) {
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        if (shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
        }
    }

    /** One second passes, then a GPS fix arrives. */
    protected void fix(double latitude, double longitude, double altitude, float speed) {
        idle(1);
        deliver(gpsFix(latitude, longitude, altitude, speed));
    }

    /** A GPS fix taken now. */
    protected static Location gpsFix(double latitude, double longitude, double altitude, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        location.setSpeed(speed);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** The GPS fix reaches the app. */
    protected void deliver(Location location) {
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run what is due in the next seconds. */
    protected static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The map that the activity's map fragment hands out. */
    protected static GoogleMap mapOf(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** The drawable an image view was last given. */
    protected static int imageOf(android.app.Activity activity, int viewId) {
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    /** Clicks a unit button and checks that it alone shows pressed. */
    protected static void chooseUnit(android.app.Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        assertEquals(buttonId == R.id.buttonmps ? R.drawable.ic_mss_press : R.drawable.ic_mss_un_press, imageOf(activity, R.id.buttonmps));
        assertEquals(buttonId == R.id.buttonMph ? R.drawable.ic_mph_press : R.drawable.ic_mph_un_press, imageOf(activity, R.id.buttonMph));
        assertEquals(buttonId == R.id.buttonKmh ? R.drawable.ic_kmh_press : R.drawable.ic_kmh_un_press, imageOf(activity, R.id.buttonKmh));
        assertEquals(buttonId == R.id.buttonKnot ? R.drawable.ic_knot_press : R.drawable.ic_knot_un_press, imageOf(activity, R.id.buttonKnot));
    }
}
