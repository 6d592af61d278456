/*
 * Runs the main speedometer screen: a navigation drawer around text fields, two gauges and a chart
 * that show the track being recorded. MyService does the recording and exposes the static
 * isTracking flag; when it is set, registerTrackingObservers looks up the newest uncompleted track
 * through Repository and observes its TrackInfo and location list through two activity-scoped view
 * models. Each TrackInfo update runs updateViews, which formats the values in the unit held in
 * speedUnit, and then appends one point to the chart. Observers are attached in onResume and
 * removed in onPause, and after tracking is started from the drawer a one-second handler loop
 * attaches them once the service reports tracking. The screen also asks for the fine location
 * permission, closes if it is refused, and loads interstitial ads before many actions.
 */
package com.renvira.speedometer.activities;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renvira.speedometer.R;
import com.renvira.speedometer.persistence.Repository;
import com.renvira.speedometer.persistence.TrackInfo;
import com.renvira.speedometer.persistence.TrackLocation;
import com.renvira.speedometer.services.MyService;
import com.renvira.speedometer.utils.Logger;

import de.nitri.gauge.Gauge;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.OffsetDateTime;

/**
 * Acts as the drawer's item listener and as the click listener for every button registered in init
 * and setOnClickListener, so both callbacks dispatch on the item or view id.
 */
public class NavDrawerActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private static final String TAG = NavDrawerActivity.class.getName();
    /**
     * These four codes are the values speedUnit takes; updateViews and setValueOnGauge switch on
     * them, and any other value falls into the meter-per-second branch through the default label.
     */
    public static final int SPEED_METER_PER_SECOND = 0;
    public static final int SPEED_MILES_PER_HOUR = 1;
    public static final int SPEED_KILOMETER_PER_HOUR = 2;
    public static final int SPEED_KNOTS = 3;
    /**
     * Passed to requestPermissions; the switch in onRequestPermissionsResult acts only on this
     * code and ignores results carrying any other.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 102;
    private DrawerLayout drawer;
    private MenuItem navTrack;
    private InterstitialAd mInterstitialAd;
    /**
     * Main-thread handler that runs the polling timer; onDestroy removes any pending timer from it
     * so the loop does not run on after the activity is gone.
     */
    private Handler handler = new Handler();
    private TextView textViewAltitude;
    private TextView textViewAvgSpeed;
    private TextView textViewMaxSpeed;
    private TextView textViewCurrentSpeed;
    private TextView textViewDuration;
    private TextView textViewDistance;
    private TextView textViewStartTime;
    private String testUnitID;
    private ImageView buttonMph;
    private ImageView buttonKnot;
    private ImageView buttonKmh;
    private ImageView buttonmps;
    private ImageView buttonChart;
    private ImageView buttonInformation;
    private Gauge gaugeCycle;
    private Gauge gaugeCar;
    /**
     * Starts false, and the call to setGaugeMeter in init flips it to true with the car gauge
     * shown; every later gauge button tap flips it again.
     */
    private boolean isGaugeCarSelected;
    private View layout_speed_chart;
    private View layout_track_information;

    /**
     * LiveData of the track being recorded; it stays null until registerTrackingObservers finds an
     * open track, which is why onPause and updateViews check it before use.
     */
    private LiveData<TrackInfo> currentTrack;
    private LiveData<List<TrackLocation>> currentTrackLocation;
    /**
     * Polling task built anew each time tracking is started from the drawer; it is kept in a field
     * so it can post itself again and so it can be cancelled.
     */
    private Runnable timer;
    /**
     * Unit for every displayed speed and distance, set by the four unit buttons; it starts as
     * meters per second, matching the pressed image that init puts on buttonmps.
     */
    private int speedUnit = SPEED_METER_PER_SECOND;
    private TrackLocationViewModel mLocationModel;
    private TrackInfoViewModel mModel;
    ActionBarDrawerToggle toggle;

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a back press with the drawer already closed
        // brings up the exit dialog.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            dialog_onback_press();
        }
    }
    /**
     * Asks the user whether to leave the app, with an option to rate it in the store.
     */
    public void dialog_onback_press() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.exit));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes starts the home screen in a new task and then finishes this activity, so the
                // user lands on the launcher rather than on an earlier screen of the app.
                Intent setIntent = new Intent(Intent.ACTION_MAIN);
                setIntent.addCategory(Intent.CATEGORY_HOME);
                setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(setIntent);
                finish();

            }
        });
        // No has an empty handler: the dialog closes and nothing else changes.
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNeutralButton(getString(R.string.rate_us), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rate opens the store app's page for this package; when no app handles the market
                // scheme, startActivity throws ActivityNotFoundException and the web page for the
                // same package id is opened instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack once the user leaves it.
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        builder.create().show();
    }

    /**
     * Shows the interstitial if one is ready, otherwise starts a fresh load, so an ad can only
     * appear on a later call; callers run this before their action, which goes ahead either way.
     */
    private void loadAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            initializeAd();
        }

    }
    private void initializeAd(){
        // Each call builds a new InterstitialAd and replaces the field, dropping any ad loaded
        // before; since onResume calls this, a new load starts every time the screen comes back.
        mInterstitialAd = new InterstitialAd(this);
        testUnitID = getString(R.string.ad_interstitial_id);
        mInterstitialAd.setAdUnitId(testUnitID);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Common.setWindowFlag(this);
        setContentView(R.layout.activity_nav_drawer);
        Common.openAppTourActivity(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar icon to the drawer; adding it as a drawer listener and then
        // calling syncState keeps the icon in step with the drawer's open or closed state.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.setDrawerIndicatorEnabled(true);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Kept so onResume can set its title to start or stop tracking according to
        // MyService.isTracking.
        navTrack = navigationView.getMenu().findItem(R.id.nav_track);
        navigationView.setNavigationItemSelectedListener(this);

        // checkPermission only starts the request, and the answer arrives later in
        // onRequestPermissionsResult. The view models are fetched last here, yet still before
        // onResume, which needs them when it registers the observers.
        checkPermission();
        init();
        setOnClickListener();
        getViewModels();
    }

    private void checkPermission() {
        int fineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is requested on every start without it. After an earlier denial a
        // rationale is due: it is shown first, and the request follows all the same.
        if (fineLocation != PackageManager.PERMISSION_GRANTED) {

            if(ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) ) {
                Toast.makeText(this, "The speedometer needs your location to measure speed", Toast.LENGTH_LONG).show();
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);

            // MY_PERMISSIONS_REQUEST_LOCATION is an
            // app-defined int constant. The callback method gets the
            // result of the request.
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted! ", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission Denied! ", Toast.LENGTH_SHORT).show();
                    // A denial, or a cancelled request that yields empty arrays, closes the
                    // activity.
                    finish();
                }
                return;
            }
        }
    }

    /**
     * Binds the views, makes this activity the click listener for the unit and panel buttons,
     * marks meters per second as the selected unit, shows the car gauge through setGaugeMeter and
     * prepares the chart.
     */
    private void init() {
        layout_track_information =  findViewById(R.id.layout_track_information);
        layout_speed_chart =  findViewById(R.id.layout_speed_chart);

        buttonChart =  findViewById(R.id.buttonChart);
        buttonInformation =  findViewById(R.id.buttonInformation);
        textViewDuration =  findViewById(R.id.textViewDuration);
        textViewDistance =  findViewById(R.id.textViewDistance);
        textViewStartTime = findViewById(R.id.textViewStartTime);
        textViewMaxSpeed =  findViewById(R.id.textViewMaxSpeed);
        textViewAvgSpeed =  findViewById(R.id.textViewAvgSpeed);
        textViewCurrentSpeed = findViewById(R.id.textViewCurrentSpeed);
        textViewAltitude =  findViewById(R.id.textViewAltitude);
        gaugeCycle =  findViewById(R.id.gaugeCycle);
        gaugeCar =  findViewById(R.id.gaugeCar);
        buttonMph =  findViewById(R.id.buttonMph);
        buttonKnot =  findViewById(R.id.buttonKnot);
        buttonKmh =  findViewById(R.id.buttonKmh);
        buttonmps =  findViewById(R.id.buttonmps);
        buttonmps.setImageResource(R.drawable.ic_mss_press);

        buttonMph.setOnClickListener(this);
        buttonKnot.setOnClickListener(this);
        buttonKmh.setOnClickListener(this);
        buttonmps.setOnClickListener(this);
        buttonChart.setOnClickListener(this);
        buttonInformation.setOnClickListener(this);
        setGaugeMeter();
        setupChart();
    }
    /**
     * Found in setupChart; setData and handleNavTrack clear and redraw it.
     */
    private LineChart mChart;

    /**
     * Also creates the shared values list that setData(TrackInfo) appends to; the chart receives a
     * dataset only on the first update.
     */
    private void setupChart() {
        mChart = findViewById(R.id.chart1);
// no description text
        mChart.getDescription().setEnabled(false);

// enable dragging
        mChart.setDragEnabled(true);

        values = new ArrayList<>();
    }

    /**
     * Chart points of the current track, one added per TrackInfo update; handleNavTrack clears the
     * list when a new tracking run starts.
     */
    private ArrayList<Entry> values;
    /**
     * Adds a point with x as the seconds from the track's start to now and y as the average speed,
     * then hands the whole list to the chart, reusing dataset 0 if the chart has one and building
     * a styled dataset otherwise. For example, an update 90 s after the start with an average of
     * 12 adds the point (90, 12).
     */
    private void setData(TrackInfo trackInfo) {
        mChart.clear();
        mChart.invalidate();
        long timeCompare = Common.differenceInSec(trackInfo.getStartTime(), OffsetDateTime.now());
        values.add(new Entry(timeCompare, trackInfo.getAvgSpeed(), getResources().getDrawable(R.drawable.star)));
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "DataSet 1");

            // The star drawable given to each Entry is not drawn, because icon drawing is switched
            // off for the set.
            set1.setDrawIcons(false);

            // draw dashed line
            set1.enableDashedLine(10f, 5f, 0f);

            // black lines and points
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);

            // line thickness and point size
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);

            // draw points as solid circles
            set1.setDrawCircleHole(false);


            // value label size
            set1.setValueTextSize(9f);

            // set the filled area and customize the legend entry
            set1.setDrawFilled(true);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // fill drawable only supported on api level 18 and above
                set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_red));
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            mChart.setData(data);
            // Notifying after setData makes the chart recompute its bounds from the new points.
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();

        }
    }

    /**
     * Fills the chart with count points at x from 0 to count - 1 and a random y in [3, range + 3);
     * count 5 with range 10 gives five points at x 0 to 4 with y between 3 and 13. It builds a
     * local list and leaves the shared values field untouched.
     */
    private void setData(int count, float range) {
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            float val = (float) (Math.random() * range) + 3;
            values.add(new Entry(i, val, getResources().getDrawable(R.drawable.star)));
        }

        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "DataSet 1");

            set1.setDrawIcons(false);

            // draw dashed line
            set1.enableDashedLine(10f, 5f, 0f);

            // black lines and points
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);

            // line thickness and point size
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);

            // draw points as solid circles
            set1.setDrawCircleHole(false);


            // value label size
            set1.setValueTextSize(9f);

            // set the filled area and customize the legend entry
            set1.setDrawFilled(true);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // fill drawable only supported on api level 18 and above
                set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_red));
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            mChart.setData(data);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a polling timer still waiting for the service, so it cannot fire after the
        // activity is destroyed.
        handler.removeCallbacks(timer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initializeAd();
        // The title follows the service state, which may have changed while the activity was
        // paused; findItem returns null when the menu has no such item, hence the check.
        if(navTrack!=null){
            if(MyService.isTracking){
                navTrack.setTitle(getString(R.string.stop_tracking));
            }else {
                navTrack.setTitle(getString(R.string.start_tracking));
            }
        }
        // Re-attaches the observers that onPause removed, provided a track is still being
        // recorded.
        registerTrackingObservers();
    }

    /**
     * Attaches observers only while MyService.isTracking is set and the newest stored track is not
     * completed; otherwise it does nothing. Each call asks the view models for LiveData of that
     * track id and replaces the fields, which onPause later reads to detach them.
     */
    private void registerTrackingObservers() {
        if (MyService.isTracking) {
            TrackInfo currentTrack = Repository.INSTANCE.findLastTrackInfo();
                if (currentTrack != null && !currentTrack.isCompleted()) {
                    long currentTrackId = currentTrack.getTrackId();
                    //register livedata to get TrackInfo and TrackLocationList for the tracking track id
                    registerTrackInfoObserver(currentTrackId);
                    registerTrackLocationListObserver(currentTrackId);

                }

        }
    }

    /**
     * Toggles between the two gauges, whichever gauge button was tapped: with the flag false the
     * car gauge is shown and the flag set, and with it true the cycle gauge is shown and the flag
     * cleared.
     */
    private void setGaugeMeter(){
        if(!isGaugeCarSelected){
            gaugeCar.setVisibility(View.VISIBLE);
            gaugeCycle.setVisibility(View.GONE);
            isGaugeCarSelected = true;
        }else {
            gaugeCar.setVisibility(View.GONE);
            gaugeCycle.setVisibility(View.VISIBLE);
            isGaugeCarSelected = false;
        }
    }
    /**
     * The list LiveData is stored so onPause can detach its observer.
     */
    private void registerTrackLocationListObserver(long currentTrackId) {
        currentTrackLocation = mLocationModel.getCurrentTrackLocationList(currentTrackId);
        currentTrackLocation.observe(this, trackLocationsObserver);
    }
    private void registerTrackInfoObserver(long currentTrackId) {
        currentTrack = mModel.getCurrentTrackInfo(currentTrackId);
        currentTrack.observe(this, trackInfoObserver);
    }
    @Override
    protected void onPause() {
super.onPause();
        // The LiveData fields stay null until an open track has been found, so each removal is
        // guarded.
        if(currentTrack!=null) {

       unRegisterTrackInfoObserver();
        }
        if(currentTrackLocation!=null) {

            unRegisterTrackLocationObserver();
        }
    }
    private void unRegisterTrackInfoObserver() {
        if (trackInfoObserver != null) {
            currentTrack.removeObserver(trackInfoObserver);
        }
    }
    private void unRegisterTrackLocationObserver() {
        if (trackLocationsObserver != null) {
            currentTrackLocation.removeObserver(trackLocationsObserver);
        }
    }
    /**
     * Logs each new location list of the track; nothing on this screen is drawn from it.
     */
    private Observer<List<TrackLocation>> trackLocationsObserver = new Observer<List<TrackLocation>>() {
        @Override
        public void onChanged(@Nullable List<TrackLocation> trackLocations) {
            Logger.i(TAG, "getCurrentTrackLocationList : " + trackLocations);

        }
    };

    private Observer<TrackInfo> trackInfoObserver = new Observer<TrackInfo>() {
        @Override
        public void onChanged(@Nullable TrackInfo trackInfo) {
            // A null update leaves the views and the chart as they are.
            if (trackInfo == null) {
                return;
            }
            // Text and gauges are refreshed first, then one chart point is appended for this
            // update.
            updateViews(trackInfo);
            setData(trackInfo);
        }
    };
    private void updateViews(TrackInfo trackInfo) {
        // A null argument, from onClick and reloadData, stands for the latest values of the
        // observed track, or for a new empty TrackInfo while no track has been observed.
        if(trackInfo == null ){
            trackInfo = currentTrack != null && currentTrack.getValue() != null ? currentTrack.getValue() : new TrackInfo();
        }
        textViewStartTime.setText(trackInfo.getStartTime().toString());
        String speed, maxSpeed, currentSpeed, distanceStr = null;

        float distance = trackInfo.getDistance();
        // The meter-per-second branch prints the raw values, while the other branches cut the
        // converted speed to an int, so 27.9 km/h shows as 27 KM/H. Distance is held in meters and
        // divided per unit: 3218 m gives 2.0 miles and 1500 m gives 1.5 km.
        switch (speedUnit) {
            default:
            case SPEED_METER_PER_SECOND:
                speed = trackInfo.getAvgSpeed() + " meter/sec";
                maxSpeed = trackInfo.getMaxSpeed() + " meter/sec";
                currentSpeed = trackInfo.getCurrentSpeed() +   " meter/sec";
                distanceStr = "Distance \n" + distance  + " meters";
                textViewDistance.setText(distanceStr);
                break;
            case SPEED_MILES_PER_HOUR:
                speed = (int) trackInfo.convertSpeedToMilesH(trackInfo.getAvgSpeed()) + " Miles/hour";
                maxSpeed = (int) trackInfo.convertSpeedToMilesH(trackInfo.getMaxSpeed()) + " Miles/hour";
                currentSpeed = (int) trackInfo.convertSpeedToMilesH(trackInfo.getCurrentSpeed()) + " Miles/hour";
                distanceStr = "Distance \n" + distance / 1609 + " miles";
                textViewDistance.setText(distanceStr);
                break;
            case SPEED_KILOMETER_PER_HOUR:
                speed = (int) trackInfo.convertSpeedToKmH(trackInfo.getAvgSpeed()) + " KM/H";
                maxSpeed = (int) trackInfo.convertSpeedToKmH(trackInfo.getMaxSpeed()) + " KM/H";
                currentSpeed = (int) trackInfo.convertSpeedToKmH(trackInfo.getCurrentSpeed()) + " KM/H";
                distanceStr = "Distance \n" + distance / 1000 + " km";
                textViewDistance.setText(distanceStr);
                break;
            case SPEED_KNOTS:
                speed = (int) trackInfo.convertSpeedToKnots(trackInfo.getAvgSpeed()) + " knots";
                maxSpeed = (int) trackInfo.convertSpeedToKnots(trackInfo.getMaxSpeed()) + " knots";
                currentSpeed = (int) trackInfo.convertSpeedToKnots(trackInfo.getCurrentSpeed()) + " knots";
                // A nautical mile is 1852 m. For example, 3704 m gives 2.0 nautical miles.
                distanceStr = "Distance \n" + distance / 1852 + " nautical miles";
                textViewDistance.setText(distanceStr);
                break;
        }
        textViewAvgSpeed.setText(speed);
        textViewCurrentSpeed.setText(currentSpeed);
        textViewMaxSpeed.setText(maxSpeed);
        // Altitude is written only when an end location exists; otherwise the previous text stays.
        if(trackInfo.getEndLocation() != null){
            textViewAltitude.setText(trackInfo.getEndLocation().getAltitude()+ "");
        }
        // Duration is the seconds from the start time to the end time, so 14:00:00 to 14:02:30
        // gives 150 sec.
        String time =  Common.differenceInSec(trackInfo.getStartTime(), trackInfo.getEndTime()) + " sec";
        time = "Duration \n" + time;
        textViewDuration.setText(time);
        // Both gauges get every value although only one is visible, so switching gauges shows a
        // current reading; setValueOnGauge then overwrites this average with the current speed in
        // the chosen unit.
        gaugeCycle.setValue(trackInfo.getAvgSpeed());
        gaugeCar.setValue(trackInfo.getAvgSpeed());
        setValueOnGauge(trackInfo);
    }

    /**
     * Converts the current speed into speedUnit and, for the three converted units, truncates it
     * with an int cast, so the needle matches the text fields.
     */
    private void setValueOnGauge(TrackInfo trackInfo) {
        int currentSpeedValue = 0;
        switch (speedUnit) {
            default:
            case SPEED_METER_PER_SECOND:
                currentSpeedValue= trackInfo.getCurrentSpeed();
                break;
            case SPEED_MILES_PER_HOUR:
                currentSpeedValue= (int) trackInfo.convertSpeedToMilesH(trackInfo.getCurrentSpeed());
                break;
            case SPEED_KILOMETER_PER_HOUR:
                currentSpeedValue= (int) trackInfo.convertSpeedToKmH(trackInfo.getCurrentSpeed());
                break;
            case SPEED_KNOTS:
                currentSpeedValue= (int) trackInfo.convertSpeedToKnots(trackInfo.getCurrentSpeed());

                break;
        }
        gaugeCycle.setValue(currentSpeedValue);
        gaugeCar.setValue(currentSpeedValue);
    }

    /**
     * ViewModelProviders scopes both models to this activity, so the same instances are returned
     * after a configuration change re-creates it.
     */
    private void getViewModels() {
        mModel = ViewModelProviders.of(this).get(TrackInfoViewModel.class);
        mLocationModel = ViewModelProviders.of(this).get(TrackLocationViewModel.class);
    }

    /**
     * Registers the four buttons not bound in init; all their clicks end in onClick.
     */
    private void setOnClickListener() {
        findViewById(R.id.buttonShowOnMap).setOnClickListener(this);
        findViewById(R.id.buttonReload).setOnClickListener(this);
        findViewById(R.id.buttonCycle).setOnClickListener(this);
        findViewById(R.id.buttonCar).setOnClickListener(this);

    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Exit finishes at once and returns without closing the drawer.
        if (id == R.id.nav_exit) {
            finish();
            return true;
        }
        if (id == R.id.nav_track) {
            // Most entries show an ad or start loading one before their action; share and help
            // skip the ad.
            loadAd();
            handleNavTrack(item);
        } else if (id == R.id.nav_track_info) {
            loadAd();
            Common.openTrackListActivity(this);
        } else if (id == R.id.nav_gps) {
            loadAd();
            Common.turnGPSOnOff(this);
        } else if (id == R.id.nav_settings) {
            loadAd();
            Common.openSettingsActivity(this);
        } else if (id == R.id.nav_find_my_car) {
            loadAd();
            Common.openFindMyCarActivity(this);
        } else if (id == R.id.nav_share) {
            Common.share(this);
        }else if (id == R.id.nav_help) {
            Intent intent = new Intent(this, AppTour_How.class);
            startActivity(intent);
        }

        // All other entries close the drawer, and returning true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * With location off it only calls Common.turnGPSOnOff and the tracking state stays as it was.
     * Stopping resets the title and opens the track list; starting sets the stop title, empties
     * the chart points and begins polling for the service.
     */
    private void handleNavTrack(MenuItem item) {
        if (Common.isLocationOn(this)) {
            if (MyService.isTracking) {
                MyService.stopTrackingLocation(this);
                item.setTitle(getString(R.string.start_tracking));
                Common.openTrackListActivity(this);

            } else {
                MyService.startTrackingLocation(this);
                item.setTitle(getString(R.string.stop_tracking));
                values.clear();
                mChart.clear();
                mChart.invalidate();
                // The service reports tracking from its first GPS fix on, so the observers are
                // attached once that has come, checked each second.
                handler.removeCallbacks(timer);
                // Cancelling the old timer before replacing it means repeated starts never leave
                // two loops. Once the flag is seen, the observers are registered and the task
                // stops posting itself; a first fix after 3.5 s is noticed on the fourth tick, at
                // 4 s.
                timer = () -> {
                    if (MyService.isTracking) {
                        registerTrackingObservers();
                    } else {
                        handler.postDelayed(timer, 1000);
                    }
                };
                handler.postDelayed(timer, 1000);
            }
        } else {
            Common.turnGPSOnOff(this);
        }
    }
    @Override
    public void onClick(View v) {
        // Gauge buttons toggle rather than select, so tapping the car button while the car gauge
        // shows switches to the cycle gauge.
        switch (v.getId()) {
            case R.id.buttonCycle:
            case R.id.buttonCar:
                loadAd();
                setGaugeMeter();
                break;
            case R.id.buttonInformation:
            case R.id.buttonChart:
                changeInfoLayout(v);
                break;
            case R.id.buttonmps:
                // Each unit button stores its code and swaps all four images, so only its own
                // shows as pressed.
                speedUnit = SPEED_METER_PER_SECOND;
                buttonMph.setImageResource(R.drawable.ic_mph_un_press);
                buttonKmh.setImageResource(R.drawable.ic_kmh_un_press);
                buttonmps.setImageResource(R.drawable.ic_mss_press);
                buttonKnot.setImageResource(R.drawable.ic_knot_un_press);
                break;
            case R.id.buttonMph:
                speedUnit = SPEED_MILES_PER_HOUR;
                buttonMph.setImageResource(R.drawable.ic_mph_press);
                buttonKmh.setImageResource(R.drawable.ic_kmh_un_press);
                buttonmps.setImageResource(R.drawable.ic_mss_un_press);
                buttonKnot.setImageResource(R.drawable.ic_knot_un_press);
                break;
            case R.id.buttonKmh:
                speedUnit = SPEED_KILOMETER_PER_HOUR;
                buttonMph.setImageResource(R.drawable.ic_mph_un_press);
                buttonKmh.setImageResource(R.drawable.ic_kmh_press);
                buttonmps.setImageResource(R.drawable.ic_mss_un_press);
                buttonKnot.setImageResource(R.drawable.ic_knot_un_press);
                break;
            case R.id.buttonKnot:
                speedUnit = SPEED_KNOTS;
                buttonMph.setImageResource(R.drawable.ic_mph_un_press);
                buttonKmh.setImageResource(R.drawable.ic_kmh_un_press);
                buttonmps.setImageResource(R.drawable.ic_mss_un_press);
                buttonKnot.setImageResource(R.drawable.ic_knot_press);
                break;
            case R.id.buttonShowOnMap:
                loadAd();
                startActivity(new Intent(this, CurrentTrackMapsActivity.class));
                break;
            case R.id.buttonReload:
                loadAd();
                reloadData();
                break;

        }
        // Every click, not only a unit change, redraws the text from the observed track through
        // the null argument; after Reload this runs a second time.
        updateViews(null);
    }

    private void reloadData() {
        // The toast appears before the lookup, so it shows even when no open track is found.
        Toast.makeText(this, "Reloading", Toast.LENGTH_SHORT).show();
        // Fetches the track being recorded, should the observers not follow it yet.
        registerTrackingObservers();
        updateViews(null);
    }

    /**
     * Shows one of the two panels, information or chart, and marks its button as pressed; any
     * other view id leaves both panels unchanged.
     */
    private void changeInfoLayout(View v) {
        switch (v.getId()) {
            case R.id.buttonChart:
                layout_track_information.setVisibility(View.GONE);
                layout_speed_chart.setVisibility(View.VISIBLE);
                buttonInformation.setImageResource(R.drawable.ic_information);
                buttonChart.setImageResource(R.drawable.ic_chart_pressed);
                break;
            case R.id.buttonInformation:
                layout_track_information.setVisibility(View.VISIBLE);
                layout_speed_chart.setVisibility(View.GONE);
                buttonInformation.setImageResource(R.drawable.ic_information_pressed);
                buttonChart.setImageResource(R.drawable.ic_chart);
                break;

        }
    }
}
