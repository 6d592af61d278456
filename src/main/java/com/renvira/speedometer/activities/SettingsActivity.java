/*
 * Lets the user edit the app settings: whether the screen stays on and the minimum location update
 * interval. The two widgets write into plain fields through their listeners. The stored Settings
 * from Repository set the widgets' starting state. A new Settings object is built from the fields
 * and inserted only when the user presses back.
 */
package com.renvira.speedometer.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Switch;

import com.renvira.speedometer.R;
import com.renvira.speedometer.persistence.Repository;
import com.renvira.speedometer.persistence.Settings;

public class SettingsActivity extends AppCompatActivity {
    private static final String TAG = SettingsActivity.class.getName();
    private boolean keepScreenOn;
    /**
     * Milliseconds, always a whole number of seconds from 1000 upward, taken from the spinner
     * position.
     */
    private int interval = 1000;
    private Settings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        settings = Repository.INSTANCE.getAppSettings();
        Switch switchKeepOn = findViewById(R.id.switchKeepOn);
        // The listener is registered before setChecked below, so a stored "true" reaches the field
        // through it.
        switchKeepOn.setOnCheckedChangeListener((buttonView, isChecked) -> keepScreenOn = isChecked);

        Spinner spinnerMinimumInterval = findViewById(R.id.spinnerMinimumInterval);
        spinnerMinimumInterval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives 1000 ms and position 2 gives 3000 ms; this is the inverse of
                // the setSelection arithmetic in onCreate.
                interval = (position + 1) * 1000;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                interval = 1000;
            }
        });

        Log.i(TAG, "onCreate");
        switchKeepOn.setChecked(settings.isKeepScreenOn());
        // Maps a stored interval back to a spinner position. For example, 3000 ms gives 3000 /
        // 1000 - 1 = 2. This assumes the stored value is at least 1000 and within the spinner's
        // entries.
        spinnerMinimumInterval.setSelection((settings.getLocationUpdateInterval() / 1000) - 1, true);
        findViewById(R.id.buttonGPS).setOnClickListener(view -> Common.turnGPSOnOff(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed, so the values saved are whatever the listeners last
        // wrote into the fields.
        Repository.INSTANCE.insert(new Settings(keepScreenOn, interval));
    }
}
