/* Stand-in for Google Play services' maps UiSettings (Robolectric has no Play services). */
package com.google.android.gms.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
