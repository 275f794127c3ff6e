// Plain stand-in for Google Maps (play-services-maps), which draws through Google Play services, a
// host program that no machine here has: told when a SupportMapFragment's map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
