package com.renvira.speedometer.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renvira.speedometer.R;

/**
 * The help screen: how to use the app. The drawer's Help opens it, and so does the first start.
 */
public class AppTour_How extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_tour_how);
    }
}
