/* Stand-in for Google Play services' Api (Robolectric has no Play services). */
package com.google.android.gms.common.api;

public final class Api {
    public Api() {
    }
}
