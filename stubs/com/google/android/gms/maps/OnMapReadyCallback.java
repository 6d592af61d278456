/* Stand-in for Google Play services' maps OnMapReadyCallback (Robolectric has no Play services). */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
