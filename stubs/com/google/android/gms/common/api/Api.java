/* Stand-in for Google Play services' Api (Robolectric has no Play services): an API's name. */
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
