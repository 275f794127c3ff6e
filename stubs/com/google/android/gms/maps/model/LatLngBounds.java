// Plain stand-in for Google Maps (play-services-maps), which draws through Google Play services, a
// host program that no machine here has: the screens gather their points into a builder and never
// build bounds from it.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public static final class Builder {

        /**
         * The point is ignored, while Google Maps' builder widens its bounds to include it.
         */
        public Builder include(LatLng point) {
            return this;
        }
    }
}
