/*
 * Shows one recorded track on a map, together with its duration, distance, average speed and
 * maximum speed. The track arrives as the "TRACK_INFO" parcelable extra, but it is read only after
 * the map is ready and location permission is present. After that, updateUI fills the text views
 * and draws the route from the track's stored locations, and updateMap places start and end
 * markers and moves the camera. Tapping any of the four unit icons changes speedUnit and calls
 * updateUI again. Until the track has been read, trackInfo is null, so those taps change only the
 * icons.
 */
package com.renvira.speedometer.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.renvira.speedometer.R;
import com.renvira.speedometer.persistence.Repository;
import com.renvira.speedometer.persistence.TrackInfo;
import com.renvira.speedometer.persistence.TrackLocation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TrackInfoMapsActivity extends FragmentActivity implements OnMapReadyCallback, View.OnClickListener {
    private static final String TAG = TrackInfoMapsActivity.class.getName();
    private GoogleMap mMap;
    /**
     * Holds the route currently drawn, so that redrawing after a unit change can remove it first.
     */
    private Polyline polyline;

    private TrackInfo trackInfo;
    private TextView textViewDuration;
    private TextView textViewDistance;
    private TextView textViewAvgSpeed;
    private TextView textViewMaxSpeed;

    //Default metric system
    private int speedUnit = NavDrawerActivity.SPEED_METER_PER_SECOND;
    /**
     * These are the four unit icons that onClick switches between pressed and unpressed images.
     */
    private ImageView buttonMph;
    private ImageView buttonKnot;
    private ImageView buttonKmh;
    private ImageView buttonmps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Common.setWindowFlag(this);
        setContentView(R.layout.activity_track_info_maps);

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

    @Override
    public void onClick(View v) {
        // The unit codes are NavDrawerActivity's SPEED_ codes, as in the switch in updateUI.
        // Each case marks one icon pressed and resets the other three.
        switch (v.getId()) {
            case R.id.buttonmps:
                speedUnit = NavDrawerActivity.SPEED_METER_PER_SECOND;
                buttonMph.setImageResource(R.drawable.ic_mph_un_press);
                buttonKmh.setImageResource(R.drawable.ic_kmh_un_press);
                buttonmps.setImageResource(R.drawable.ic_mss_press);
                buttonKnot.setImageResource(R.drawable.ic_knot_un_press);
                break;
            case R.id.buttonMph:
                speedUnit = NavDrawerActivity.SPEED_MILES_PER_HOUR;
                buttonMph.setImageResource(R.drawable.ic_mph_press);
                buttonKmh.setImageResource(R.drawable.ic_kmh_un_press);
                buttonmps.setImageResource(R.drawable.ic_mss_un_press);
                buttonKnot.setImageResource(R.drawable.ic_knot_un_press);
                break;
            case R.id.buttonKmh:
                speedUnit = NavDrawerActivity.SPEED_KILOMETER_PER_HOUR;
                buttonMph.setImageResource(R.drawable.ic_mph_un_press);
                buttonKmh.setImageResource(R.drawable.ic_kmh_press);
                buttonmps.setImageResource(R.drawable.ic_mss_un_press);
                buttonKnot.setImageResource(R.drawable.ic_knot_un_press);
                break;
            case R.id.buttonKnot:
                speedUnit = NavDrawerActivity.SPEED_KNOTS;
                buttonMph.setImageResource(R.drawable.ic_mph_un_press);
                buttonKmh.setImageResource(R.drawable.ic_kmh_un_press);
                buttonmps.setImageResource(R.drawable.ic_mss_un_press);
                buttonKnot.setImageResource(R.drawable.ic_knot_press);
                break;
        }
        // Redraws the text and the route in the new unit; updateUI returns early while no track
        // has been loaded.
        updateUI();
    }

    private void showTrackOnMap() {
        Intent intent = getIntent();
        // Only a non-null extra is shown; otherwise trackInfo stays null and the screen keeps its
        // layout defaults.
        TrackInfo track_info_intent = intent.getParcelableExtra("TRACK_INFO");
        if (track_info_intent != null) {
            trackInfo = track_info_intent;
            updateUI();
            updateMap();
        }
    }

    private void init() {
        textViewDuration = findViewById(R.id.textViewDuration);
        textViewDistance = findViewById(R.id.textViewDistance);
        textViewAvgSpeed = findViewById(R.id.textViewAvgSpeed);
        textViewMaxSpeed = findViewById(R.id.textViewMaxSpeed);
        buttonMph = findViewById(R.id.buttonMph);
        buttonKnot = findViewById(R.id.buttonKnot);
        buttonKmh = findViewById(R.id.buttonKmh);
        buttonmps = findViewById(R.id.buttonmps);
        // Starts with m/s marked, matching the initial speedUnit.
        buttonmps.setImageResource(R.drawable.ic_mss_press);
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * This is where we can add markers or lines, add listeners or move the camera.
     * If Google Play services is not installed on the device, the user will be prompted to
     * install it inside the SupportMapFragment. This method will only be triggered once the
     * user has installed Google Play services and returned to the app.
     */

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // When neither fine nor coarse location permission is granted, the method returns and the
        // track is never loaded on this screen.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        showTrackOnMap();
    }

    @NonNull
    private ArrayList<LatLng> getLatLngs(List<TrackLocation> trackLocations) {
        // An empty location list produces an empty point list.
        ArrayList<LatLng> gpsPoints = new ArrayList<>();
        for (TrackLocation trackLocation : trackLocations) {
            gpsPoints.add(new LatLng(trackLocation.getTrackLocation().getLatitude(), trackLocation.getTrackLocation().getLongitude()));
        }
        return gpsPoints;
    }

    private void drawRouteOnMap(List<LatLng> gpsPoints) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(5).color(Color.BLUE).geodesic(true);
        polylineOptions.addAll(gpsPoints);
        // Without this removal, every unit switch would add another copy of the same line on top
        // of the old one.
        if (polyline != null)
            polyline.remove();
        // mMap is non-null here, because updateUI gets past its null check only after onMapReady
        // has stored the map.
        polyline = mMap.addPolyline(polylineOptions);
    }

    private void updateMap() {
        try {
            Location startLocation = trackInfo.getStartLocation();
            Location endLocation = trackInfo.getEndLocation();

            LatLng start = new LatLng(startLocation.getLatitude(), startLocation.getLongitude());
            LatLng end = new LatLng(endLocation.getLatitude(), endLocation.getLongitude());

            //animate camera
            final CameraUpdate center = CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder()
                    .include(start)
                    .include(end)
                    .build(), 250);

            // Add start and end markers
            mMap.addMarker(new MarkerOptions().position(start).title(getString(R.string.start_position)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_start_location)));
            // Markers are added only here, and updateMap runs once per loaded track, so unit
            // switches do not duplicate them.
            mMap.addMarker(new MarkerOptions().position(end).title(getString(R.string.end_position)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_end_location)));
            // Returning true consumes the tap, which stops the map's default camera move, so the
            // info window is opened explicitly.
            mMap.setOnMarkerClickListener(marker -> {
                marker.showInfoWindow();
                return true;
            });

            // Bounds-based camera updates need the map view to have a size, so the animation waits
            // until the map reports it has loaded. The 250 above is the padding in pixels around
            // the start and end points.
            mMap.setOnMapLoadedCallback(() -> mMap.animateCamera(center));
        } catch (Exception e) {
            // If, for example, either location is null, the exception is printed and the markers
            // and camera move are skipped, while the stats and route remain.
            e.printStackTrace();
        }
    }

    private void showLocationsOnMap(List<TrackLocation> trackLocations) {
        if (trackLocations == null) {
            return;
        }

        ArrayList<LatLng> gpsPoints = getLatLngs(trackLocations);
        // A route is drawn only with three or more points. With fewer, nothing is drawn and any
        // earlier polyline stays in place.
        if (gpsPoints.size() > 2) {
            drawRouteOnMap(gpsPoints);
        }
    }

    private void updateUI() {
        if (trackInfo == null) {
            return;
        }
        DecimalFormat decimalFormat = new DecimalFormat("00");
        DecimalFormat decimalFormatFloat = new DecimalFormat("0.000");
        // The result is treated as seconds. For example, 3725 splits into 1 hour, 2 minutes and 5
        // seconds, which shows as "01:02:05".
        long totalDurationInSeconds = Common.differenceInSec(trackInfo.getStartTime(), trackInfo.getEndTime());
        long hours = totalDurationInSeconds / 3600;
        long minutes = (totalDurationInSeconds % 3600) / 60;
        long seconds = totalDurationInSeconds % 60;
        String duration = decimalFormat.format(hours) + ":" + decimalFormat.format(minutes) + ":" + decimalFormat.format(seconds) + "\nDuration";
        textViewDuration.setText(duration);
        // The distance is in meters and is divided per unit below: 1609 for miles, 1000 for km and
        // 1852 for nautical miles. Each result is shown with three decimals, so 5000 m becomes
        // "5.000 km".
        float totalDistanceInMeters = trackInfo.getDistance();
        String avgSpeed;
        String maxSpeed;
        switch (speedUnit) {
            // Speeds use the "00" pattern, so they are rounded to whole numbers with at least two
            // digits; 7.6 shows as "08".
            case NavDrawerActivity.SPEED_MILES_PER_HOUR:
                avgSpeed = decimalFormat.format(trackInfo.convertSpeedToMilesH(trackInfo.getAvgSpeed())) + " Miles/hour";
                maxSpeed = decimalFormat.format(trackInfo.convertSpeedToMilesH(trackInfo.getMaxSpeed())) + " Miles/hour";
                textViewDistance.setText("Distance \n" + decimalFormatFloat.format(totalDistanceInMeters / 1609.0f) + " miles");
                break;
            case NavDrawerActivity.SPEED_KILOMETER_PER_HOUR:
                avgSpeed = decimalFormat.format(trackInfo.convertSpeedToKmH(trackInfo.getAvgSpeed())) + " KM/H";
                maxSpeed = decimalFormat.format(trackInfo.convertSpeedToKmH(trackInfo.getMaxSpeed())) + " KM/H";
                textViewDistance.setText("Distance \n" + decimalFormatFloat.format(totalDistanceInMeters / 1000.0f) + " km");
                break;
            case NavDrawerActivity.SPEED_KNOTS:
                avgSpeed = decimalFormat.format(trackInfo.convertSpeedToKnots(trackInfo.getAvgSpeed())) + " knots";
                maxSpeed = decimalFormat.format(trackInfo.convertSpeedToKnots(trackInfo.getMaxSpeed())) + " knots";
                textViewDistance.setText("Distance \n" + decimalFormatFloat.format(totalDistanceInMeters / 1852.0f) + " nautical miles");
                break;
            default:
                avgSpeed = decimalFormat.format(trackInfo.getAvgSpeed()) + " meter/sec";
                maxSpeed = decimalFormat.format(trackInfo.getMaxSpeed()) + " meter/sec";
                textViewDistance.setText("Distance \n" + decimalFormatFloat.format(totalDistanceInMeters) + " meters");
                break;
        }

        textViewAvgSpeed.setText(avgSpeed);
        textViewMaxSpeed.setText(maxSpeed);
        // The route is reloaded from Repository on every call, including each unit change.
        showLocationsOnMap(Repository.INSTANCE.findCurrentTrackInfoLocations(trackInfo.getTrackId()));
    }
}
