/*
 * Checks what the NavDrawerActivity drawer menu launches, the back-button flow through the drawer
 * and the three-button exit dialog, the location permission request with code 102, and the app
 * tour opening once. Robolectric keeps a queue of started activities, and each
 * getNextStartedActivity call takes the next entry or returns null.
 */
package com.renvira.speedometer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;

import com.renvira.speedometer.AppTestCase;
import com.renvira.speedometer.R;
import com.renvira.speedometer.persistence.Repository;
import com.renvira.speedometer.persistence.TrackInfo;
import com.renvira.speedometer.tracklistmodule.TrackListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DrawerTest extends AppTestCase {

    private NavDrawerActivity open() {
        NavDrawerActivity activity = Robolectric.buildActivity(NavDrawerActivity.class).setup().get();
        // Throws away one pending start, which is the tour on a test's first open, so that later
        // menu choices see only their own intents.
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    private static Intent choose(NavDrawerActivity activity, int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static AlertDialog exitDialog(NavDrawerActivity activity) {
        activity.onBackPressed();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDrawerOpensEachScreen() {
        // A saved track with id 4 gives Find my car a last track; the same id is then checked in
        // the parcel extra.
        Repository.INSTANCE.saveTrack(new TrackInfo(4));
        NavDrawerActivity activity = open();
        assertEquals(TrackListActivity.class.getName(), choose(activity, R.id.nav_track_info).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), choose(activity, R.id.nav_settings).getComponent().getClassName());
        Intent car = choose(activity, R.id.nav_find_my_car);
        assertEquals(TrackInfoMapsActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(4, ((TrackInfo) car.getParcelableExtra("TRACK_INFO")).getTrackId());
        Intent share = choose(activity, R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.renvira.speedometer"));
        assertEquals(AppTour_How.class.getName(), choose(activity, R.id.nav_help).getComponent().getClassName());
        // Exit starts nothing and finishes the activity.
        choose(activity, R.id.nav_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenAsksToExit() {
        NavDrawerActivity activity = open();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opening without animation leaves the drawer fully open before the listener is attached.
        drawer.openDrawer(GravityCompat.START, false);
        List<Integer> states = new ArrayList<>();
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                states.add(newState);
            }
        });
        // With the drawer open, back starts closing it and shows no dialog.
        activity.onBackPressed();
        // the drawer starts sliding shut
        assertEquals(Collections.singletonList(DrawerLayout.STATE_SETTLING), states);
        assertNull(ShadowDialog.getLatestDialog());
        // Robolectric draws no frames for the slide to end
        drawer.closeDrawer(GravityCompat.START, false);

        // The negative button only closes the dialog, and the activity stays.
        click(exitDialog(activity), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        // The neutral button opens the app's page in a store app.
        click(exitDialog(activity), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Uri.parse("market://details?id=com.renvira.speedometer"), shadowOf(activity).getNextStartedActivity().getData());

        // with no store app, the web store page opens
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.renvira.speedometer"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        click(exitDialog(activity), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // Turned off so the home intent needs no resolver.
        shadowOf(app).checkActivities(false);
        // The positive button goes to the home screen and finishes the activity.
        click(exitDialog(activity), DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void asksForLocationAndClosesWhenDenied() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NavDrawerActivity activity = open();
        // Without the fine-location permission, the activity requests it at start with code 102.
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial closes the activity.
        assertTrue(activity.isFinishing());

        // denied once before: the app explains, then asks again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        NavDrawerActivity again = open();
        assertEquals(102, shadowOf(again).getLastRequestedPermission().requestCode);
        assertEquals("The speedometer needs your location to measure speed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAppTourOpensOnTheFirstStartOnly() {
        NavDrawerActivity first = Robolectric.buildActivity(NavDrawerActivity.class).setup().get();
        assertEquals(AppTour_How.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        NavDrawerActivity second = Robolectric.buildActivity(NavDrawerActivity.class).setup().get();
        // The preference flag set by the first start stops the second activity from opening the
        // tour.
        assertNull(shadowOf(second).getNextStartedActivity());
        // Setting up the tour activity checks that its layout inflates.
        Robolectric.buildActivity(AppTour_How.class).setup();
    }
}
