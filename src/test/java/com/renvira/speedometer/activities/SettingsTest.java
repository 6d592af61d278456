/*
 * Checks the settings screen and the GPS dialog. The keep-screen-on switch and the location
 * interval spinner must show the stored settings, and leaving the screen must save any change.
 * Screens opened afterwards must apply the keep-screen-on flag, and the GPS dialog either opens
 * the system location settings or just closes. The last test reaches the dialog from the drawer's
 * track item with location off and permission denied, where its positive button asks for fine
 * location.
 */
package com.renvira.speedometer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.renvira.speedometer.AppTestCase;
import com.renvira.speedometer.R;
import com.renvira.speedometer.persistence.Repository;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestCase {

    /**
     * The latest dialog is cast to the support AlertDialog, so the dialogs under test must be of
     * that type for getButton to work.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsSavesAndAppliesTheSettings() {
        // The app's Settings entity is written fully qualified because the platform Settings class
        // is imported for the location settings action.
        Repository.INSTANCE.insert(new com.renvira.speedometer.persistence.Settings(true, 3000));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch keepOn = activity.findViewById(R.id.switchKeepOn);
        Spinner interval = activity.findViewById(R.id.spinnerMinimumInterval);
        assertTrue(keepOn.isChecked());
        // A stored interval of 3000 ms selects position 2, labelled 3 seconds; position 4 stands
        // for the 5000 ms checked below.
        assertEquals(2, interval.getSelectedItemPosition());
        assertEquals("3 seconds", interval.getSelectedItem());

        keepOn.setChecked(false);
        interval.setSelection(4);
        // Idling the main looper lets the spinner deliver its selection before the back press
        // saves.
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing back writes both values to the repository and finishes the screen.
        activity.onBackPressed();
        assertFalse(Repository.INSTANCE.getAppSettings().isKeepScreenOn());
        assertEquals(5000, Repository.INSTANCE.getAppSettings().getLocationUpdateInterval());
        assertTrue(activity.isFinishing());

        int keepScreenOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        NavDrawerActivity dashboard = Robolectric.buildActivity(NavDrawerActivity.class).setup().get();
        // Keep-screen-on is checked as one bit of the window flags: with false saved it is clear,
        // and after true is stored a newly built dashboard and a track map, built here without a
        // track extra, both set it.
        assertEquals(0, dashboard.getWindow().getAttributes().flags & keepScreenOn);
        Repository.INSTANCE.insert(new com.renvira.speedometer.persistence.Settings(true, 5000));
        dashboard = Robolectric.buildActivity(NavDrawerActivity.class).setup().get();
        assertEquals(keepScreenOn, dashboard.getWindow().getAttributes().flags & keepScreenOn);
        TrackInfoMapsActivity trackMap = Robolectric.buildActivity(TrackInfoMapsActivity.class).setup().get();
        assertEquals(keepScreenOn, trackMap.getWindow().getAttributes().flags & keepScreenOn);
    }

    @Test
    public void theGpsDialogOpensTheLocationSettingsOrCloses() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.buttonGPS).performClick();
        // The title is read from the appcompat alert title view.
        assertEquals("GPS settings", ((TextView) latestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts the system's location source settings action.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.buttonGPS).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button dismisses the dialog and starts nothing.
        assertFalse(latestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withLocationOffTheDrawerOpensTheGpsDialogThatAsksForThePermission() {
        // Fine-location permission is denied and both the GPS and network providers are off before
        // the drawer opens.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        NavDrawerActivity activity = Robolectric.buildActivity(NavDrawerActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_track, 0);
        // The track item then starts no service and shows the dialog instead.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(latestDialog().isShowing());

        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The positive button requests fine location with request code 103.
        assertEquals(103, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
