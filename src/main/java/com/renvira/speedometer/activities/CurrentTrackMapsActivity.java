package com.renvira.speedometer.activities;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.renvira.speedometer.R;
import com.renvira.speedometer.persistence.Repository;
import com.renvira.speedometer.persistence.TrackInfo;
import com.renvira.speedometer.persistence.TrackLocation;
import com.renvira.speedometer.services.FusedLocationManager;
import com.renvira.speedometer.services.MyService;
import com.renvira.speedometer.utils.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.OffsetDateTime;

/**
 * Show current track on map while user tracking on track.
 * */
public class CurrentTrackMapsActivity extends FragmentActivity implements OnMapReadyCallback,View.OnClickListener {


  // view models
  private TrackInfoViewModel mModel;
  private TrackLocationViewModel mLocationModel;
  private GoogleMap mMap;
  private TrackInfo trackInfo;
  private Handler handler = new Handler();
  private Runnable locator;
  private static final String TAG = CurrentTrackMapsActivity.class.getName();
  private ImageView buttonMph, buttonKnot, buttonKmh, buttonmps;
  private TextView textViewDuration, textViewDistance, textViewAvgSpeed, textViewMaxSpeed;
  private Polyline polyline; //screen polyline object
  private List<TrackLocation> trackLocations; // track locations
  /**
   * Selected unit, one of NavDrawerActivity's SPEED_ codes. It is set in onClick and read by
   * updateUI.
   */
  private int speedUnit = NavDrawerActivity.SPEED_METER_PER_SECOND;
  private Button buttonTracking;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_current_track_maps);
    // Obtain the SupportMapFragment and get notified when the map is ready to be used.
    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
        .findFragmentById(R.id.map);
    mapFragment.getMapAsync(this);
    init();
    setOnClickListeners();
  }

  private void setOnClickListeners() {
    buttonMph.setOnClickListener(this);
    buttonKnot.setOnClickListener(this);
    buttonKmh.setOnClickListener(this);
    buttonmps.setOnClickListener(this);
  }

  private void init() {

    buttonMph = findViewById(R.id.buttonMph);
    buttonKnot = findViewById(R.id.buttonKnot);
    buttonKmh = findViewById(R.id.buttonKmh);
    buttonmps = findViewById(R.id.buttonmps);
    // Meter/sec starts highlighted to match the initial speedUnit.
    buttonmps.setImageResource(R.drawable.ic_mss_press);
    textViewDuration = findViewById(R.id.textViewDuration);
    textViewDistance = findViewById(R.id.textViewDistance);
    textViewAvgSpeed = findViewById(R.id.textViewAvgSpeed);
    textViewMaxSpeed = findViewById(R.id.textViewMaxSpeed);
    buttonTracking = findViewById(R.id.buttonTracking);

    findViewById(R.id.buttonTrackingHistory).setOnClickListener(v -> {
      Common.openTrackListActivity(CurrentTrackMapsActivity.this);
    });

    // The button label follows the service state at the time the screen is created.
    if (MyService.isTracking){
      buttonTracking.setText(getString(R.string.stop_tracking));
    }else {
      buttonTracking.setText(getString(R.string.start_tracking));
    }

    buttonTracking.setOnClickListener((view)->{
      if (MyService.isTracking){
        // Stopping tracking opens the track list and closes this screen.
        MyService.stopTrackingLocation(this);
        Common.openTrackListActivity(CurrentTrackMapsActivity.this);
        finish();
      }else {
        // Tracking is not started while GPS is off.
        if (!Common.isGPSOn(this)){
          Toast.makeText(this,"GPS is off", Toast.LENGTH_SHORT).show();
          return;
        }
        MyService.startTrackingLocation(this);
        buttonTracking.setText(getString(R.string.stop_tracking));
        // Observers are attached one second after tracking starts, not at once. setupObservers
        // picks the track id from the last stored track at the moment it runs.
        handler.postDelayed(this::setupObservers,1000); // creating delay observer
      }
    });

  }

  /**
   * Call this method when the Map Fragment is loaded
   * */
  @Override
  public void onMapReady(GoogleMap googleMap) {
    mMap = googleMap;
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
        Manifest.permission.ACCESS_COARSE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {

      // Without fine or coarse location permission, the map stays without the my-location layer.
      // No observers are set up and the camera is not moved.
      return;
    }
    mMap.setMyLocationEnabled(true);
    mMap.getUiSettings().setMyLocationButtonEnabled(true);

    // if user tracking on trip, we setup observers to plot points on the map
    if (MyService.isTracking) {
      setupObservers();
    } else {
      // if user not tracking ,we move camera to current location
      getCurrentLocation();
    }
  }

  /**
   * Use this method to setup view model for trip information and locations information
   * */
  private void setupObservers() {

    // Observers are set up only once. Both onMapReady and the delayed call after starting tracking
    // can reach this method, and a second pass would start a second update loop that onDestroy
    // could not cancel.
    if (mModel != null || mLocationModel != null) {
      return;
    }

    Logger.i(TAG, "setupObservers");
    mModel = ViewModelProviders.of(this).get(TrackInfoViewModel.class);
    // The observers only store the latest data. Nothing is drawn here; the one-second loop in
    // update() reads these fields and renders them.
    Observer<TrackInfo> observer =
        trackInfo -> {
          // update track info model whenever new info received from db
          this.trackInfo = trackInfo;
        };
    TrackInfo info = Repository.INSTANCE.findLastTrackInfo();
    // With no stored track, track id 1 is observed.
    long trackId = 1;
    if (info != null){
      trackId = info.getTrackId();
    }
    mModel.getCurrentTrackInfo(trackId).observe(this, observer);

    // setup location model
    mLocationModel = ViewModelProviders.of(this).get(TrackLocationViewModel.class);
    Observer<List<TrackLocation>> locationObserver =
        trackLocations -> {
          // update track location list whenever new location received
          this.trackLocations = trackLocations;
        };
    mLocationModel.getCurrentTrackLocationList(trackId).observe(this, locationObserver);

    update();
  }

  /**
   * Use this method to setup a handler runs after each second interval
   * */
  private void update() {
    Logger.i(TAG, "update");
    // The runnable re-posts itself every 1000 ms on the main thread. It stops only when onDestroy
    // removes the locator.
    locator = new Runnable() {
      @Override
      public void run() {
        // updating ui
        updateUI();
        // updating maps
        showLocationsOnMap();

        // setting up scheduler to run this runnable task after each second
        handler.postDelayed(this,1000);
      }
    };

    // running this runnable object
    handler.post(locator);
  }

  /**
   * Stop task on destroy, and the delayed observer setup should tracking have started within the
   * last second
   * */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Use this method to update ui fields with track data
   * */
  private void updateUI() {
    // Before any track info arrives, zeros are shown in the chosen unit.
    if (trackInfo == null) {
      textViewDuration.setText("00:00:00\nDuration");
      DecimalFormat df = new DecimalFormat("00");
      DecimalFormat dff = new DecimalFormat("0.000");
      String avg = df.format(0);

      String max = df.format(0);
      String distance = dff.format(0);

      switch (speedUnit) {
        case NavDrawerActivity.SPEED_MILES_PER_HOUR : avg += " Miles/hour"; textViewDistance.setText("Distance \n" + distance + " miles");
                  max += " Miles/hour";
                  break;
        case NavDrawerActivity.SPEED_KILOMETER_PER_HOUR : avg += " KM/H"; textViewDistance.setText("Distance \n" + distance + " km");
                  max += " KM/H";
                  break;
        case NavDrawerActivity.SPEED_KNOTS : avg += " knots"; textViewDistance.setText("Distance \n" + distance + " nautical miles");
                  max += " knots";
                  break;
        default: avg += " meter/sec"; textViewDistance.setText("Distance \n" + distance + " meters");
                max += " meter/sec";
      }

      textViewAvgSpeed.setText(avg);
      textViewMaxSpeed.setText(max);

      return;
    }
    // An unfinished track has its end time set to now on each tick, so the shown duration keeps
    // growing. This changes the observed TrackInfo object itself.
    if (!trackInfo.isCompleted()){
      trackInfo.setEndTime(OffsetDateTime.now());
    }
    Logger.i(TAG, "updateUI : " + trackInfo.toString());

    // "00" rounds speeds to whole numbers with at least two digits, e.g. 7.6 -> "08". "0.000"
    // keeps three decimals for distance.
    DecimalFormat df = new DecimalFormat("00");
    DecimalFormat dff = new DecimalFormat("0.000");
    // Seconds are split into h:m:s, e.g. 3725 s gives ss 5, mm 62 -> hh 1, mm 2, shown as
    // "01:02:05". Hours are not wrapped, so 100 or more hours shows three digits.
    long diff = Common.differenceInSec(trackInfo.getStartTime(), trackInfo.getEndTime());
    long ss = diff % 60;
    long mm = diff / 60;
    long hh = mm / 60;

    mm = mm % 60;

    String duration = df.format(hh) + ":" + df.format(mm) + ":" + df.format(ss) + "\nDuration";
    textViewDuration.setText(duration);
    float distance = trackInfo.getDistance();

    String avg, max ;
    switch (speedUnit) {
      case NavDrawerActivity.SPEED_MILES_PER_HOUR : avg = df.format(trackInfo.convertSpeedToMilesH(trackInfo.getAvgSpeed()))
                      + " Miles/hour" ;
                max = df.format(trackInfo.convertSpeedToMilesH(trackInfo.getMaxSpeed())) + " Miles/hour";
                // Distance is stored in meters; 1609 meters are taken as one mile, e.g. 3218 ->
                // "2.000 miles".
                textViewDistance.setText("Distance \n" + dff.format(distance/1609) + " miles");
                break;

      case NavDrawerActivity.SPEED_KILOMETER_PER_HOUR : avg = df.format(trackInfo.convertSpeedToKmH(trackInfo.getAvgSpeed())) + " KM/H" ;
                max = df.format(trackInfo.convertSpeedToKmH(trackInfo.getMaxSpeed())) + " KM/H";
                // For example, 1500 meters shows as "1.500 km".
                textViewDistance.setText("Distance \n" + dff.format(distance/1000) + " km");

                break;

      case NavDrawerActivity.SPEED_KNOTS : avg = df.format(trackInfo.convertSpeedToKnots(trackInfo.getAvgSpeed())) + " knots";
                max = df.format(trackInfo.convertSpeedToKnots(trackInfo.getMaxSpeed())) + " knots";
                // 1852 meters are one nautical mile, e.g. 3704 -> "2.000 nautical miles".
                textViewDistance.setText("Distance \n" + dff.format(distance/1852) + " nautical miles");
                break;

      default: avg = df.format(trackInfo.getAvgSpeed()) + " meter/sec";
                max = df.format(trackInfo.getMaxSpeed()) + " meter/sec";
                textViewDistance.setText("Distance \n" + dff.format(distance) + " meters");

    }

    textViewAvgSpeed.setText( avg);
    textViewMaxSpeed.setText( max);

  }

  /**
   * This method is used to plot all listed points on the screen
   * */
  private void showLocationsOnMap() {
    if (trackLocations == null){
      return;
    }
    List<LatLng> latLng = getLatLngs(trackLocations);
    // A route is drawn only from three points on; with one or two points the map is left as is.
    if (latLng.size() > 2) {
      drawRouteOnMap(latLng);
    }
  }

  /***
   * This method is used to convert list of TrackLocation to Lat Lng list.
   * @param trackLocations Locations needs to be converted in Lat Lng
   * @return list of Lat Lng
   */
  @NonNull
  private ArrayList<LatLng> getLatLngs(List<TrackLocation> trackLocations) {
    ArrayList<LatLng> latLngs = new ArrayList<>();
    for(TrackLocation trackLocation : trackLocations) {
      latLngs.add(new LatLng(trackLocation.getTrackLocation().getLatitude()
          , trackLocation.getTrackLocation().getLongitude()));
    }
    return latLngs;
  }

  /**
   * Use this method to draw route on the tracking screen
   * */
  private void drawRouteOnMap(List<LatLng> latLngs) {
    PolylineOptions options = new PolylineOptions().width(5).color(Color.BLUE)
        .geodesic(true);
    options.addAll(latLngs);

    // The whole route is redrawn on every tick. The old polyline must be removed first or copies
    // would pile up on the map.
    if (polyline != null){ // if the polyline object already exists, we remove all previous plotted points
      polyline.remove();
    }

    polyline = mMap.addPolyline(options);

    // The camera follows the newest point at zoom 17.
    CameraPosition cameraPosition = new CameraPosition.Builder()
        .target(latLngs.get(latLngs.size() - 1))      // Sets the center of the map to location user
        .zoom(17)                   // Sets the zoom
        .build();                   // Creates a CameraPosition from the builder
    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
  }

  /**
   * Use this method to move the camera to current user is.
   * */
  private void getCurrentLocation() {
    FusedLocationManager.getCurrentLocation(this, location -> {
      // With no known location, the camera stays where it is.
      if (location == null) {
        return;
      }
      CameraPosition cameraPosition = new CameraPosition.Builder()
          .target(Common.getLatLng(location))      // Sets the center of the map to location user
          .zoom(17)                   // Sets the zoom
          .build();                   // Creates a CameraPosition from the builder
      mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.buttonmps :
            speedUnit = NavDrawerActivity.SPEED_METER_PER_SECOND;
            buttonMph.setImageResource(R.drawable.ic_mph_un_press);
            buttonKmh.setImageResource(R.drawable.ic_kmh_un_press);
            buttonmps.setImageResource(R.drawable.ic_mss_press);
            buttonKnot.setImageResource(R.drawable.ic_knot_un_press);
            break;

      case R.id.buttonMph :
            speedUnit = NavDrawerActivity.SPEED_MILES_PER_HOUR;
            buttonMph.setImageResource(R.drawable.ic_mph_press);
            buttonKmh.setImageResource(R.drawable.ic_kmh_un_press);
            buttonmps.setImageResource(R.drawable.ic_mss_un_press);
            buttonKnot.setImageResource(R.drawable.ic_knot_un_press);
            break;

      case R.id.buttonKmh :
            speedUnit = NavDrawerActivity.SPEED_KILOMETER_PER_HOUR;
            buttonMph.setImageResource(R.drawable.ic_mph_un_press);
            buttonKmh.setImageResource(R.drawable.ic_kmh_press);
            buttonmps.setImageResource(R.drawable.ic_mss_un_press);
            buttonKnot.setImageResource(R.drawable.ic_knot_un_press);
            break;

      case R.id.buttonKnot :
            speedUnit = NavDrawerActivity.SPEED_KNOTS;
            buttonMph.setImageResource(R.drawable.ic_mph_un_press);
            buttonKmh.setImageResource(R.drawable.ic_kmh_un_press);
            buttonmps.setImageResource(R.drawable.ic_mss_un_press);
            buttonKnot.setImageResource(R.drawable.ic_knot_press);
            break;
    }
    // The fields are redrawn at once so a unit change shows without waiting for the next tick.
    // This also works before tracking, when the zero values are shown.
    updateUI();
  }
}
