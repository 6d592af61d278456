/*
 * Starts the app under Robolectric, checks that the manifest's application class is in use, and
 * opens the drawer activity all the way to resumed. It prints every visible text on the screen for
 * inspection and then checks that the car gauge is shown.
 */
package com.renvira.speedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.renvira.speedometer.activities.NavDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsTheAppOnItsDashboard() {
        Application application = RuntimeEnvironment.getApplication();
        // Confirms that the manifest registers SpeedometerGPS, whose onCreate opens the repository
        // before any activity reads it.
        assertTrue(application instanceof SpeedometerGPS);
        NavDrawerActivity activity = Robolectric.buildActivity(NavDrawerActivity.class).setup().get();
        StringBuilder screen = new StringBuilder();
        print(activity.getWindow().getDecorView(), screen);
        // The dump is only printed to standard output; nothing asserts on it.
        System.out.println(screen);
        assertTrue(activity.findViewById(R.id.gaugeCar).isShown());
    }

    private static void print(View view, StringBuilder out) {
        // An invisible or gone view ends the walk for its whole subtree, since its children cannot
        // be shown either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are skipped; the texts come out depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
