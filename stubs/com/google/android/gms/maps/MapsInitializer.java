// Plain stand-in for Google Maps (play-services-maps), which draws through Google Play services, a
// host program that no machine here has: the stand-in draws with plain views and needs no setup.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /**
     * This body is empty, while Google Maps sets up its SDK here and returns a status code.
     */
    public static void initialize(Context context) {
    }
}
