// Stand-in for the EasyWayLocation library, which no registry here serves: location fixes from
// Android's LocationManager (GPS and network providers), handed to a Listener.
package com.example.easywaylocation;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class EasyWayLocation {

    private static final long UPDATE_INTERVAL_MS = 10000;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final boolean requireLastLocation;
    private final Listener listener;
    private final LocationListener updates;

    /**
     * @param requireLastLocation when true, startLocation also reports the newest last known fix
     *                            right away instead of waiting for the next update.
     */
    public EasyWayLocation(Context context, boolean requireLastLocation, Listener listener) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.requireLastLocation = requireLastLocation;
        this.listener = listener;
        this.updates = listener::currentLocation;
    }

    /** Reports locationOn and starts updates when a provider is enabled, else locationCancelled. */
    public void startLocation() {
        List<String> enabled = new ArrayList<>();
        if (locationManager != null) {
            for (String provider : PROVIDERS) {
                if (locationManager.getAllProviders().contains(provider) && locationManager.isProviderEnabled(provider)) {
                    enabled.add(provider);
                }
            }
        }
        if (enabled.isEmpty()) {
            listener.locationCancelled();
            return;
        }
        try {
            for (String provider : enabled) {
                locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0f, updates, Looper.getMainLooper());
            }
            listener.locationOn();
            if (requireLastLocation) {
                Location newest = null;
                for (String provider : enabled) {
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                        newest = last;
                    }
                }
                if (newest != null) {
                    listener.currentLocation(newest);
                }
            }
        } catch (SecurityException e) {
            endUpdates();
            listener.locationCancelled();
        }
    }

    public void endUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(updates);
        }
    }

    /** Result of the screen where the user was asked to turn location on. */
    public void onActivityResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            startLocation();
        } else {
            listener.locationCancelled();
        }
    }
}
