/* Stand-in for Google Play services' maps BitmapDescriptor (Robolectric has no Play services). */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
