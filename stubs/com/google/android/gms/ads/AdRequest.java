/* Stand-in for Google Play services' ads AdRequest: the device service Robolectric lacks. */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
