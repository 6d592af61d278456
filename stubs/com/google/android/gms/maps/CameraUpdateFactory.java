/*
 * Stand-in for Google Play services' CameraUpdateFactory (Robolectric has no Play services). With
 * no map to measure, bounds move the camera to their center and keep the zoom unset.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(new CameraPosition.Builder().target(bounds.getCenter()).build());
    }
}
