// Stand-in for the EasyWayLocation library, which no registry here serves: the callbacks that
// EasyWayLocation hands its caller.
package com.example.easywaylocation;

import android.location.Location;

public interface Listener {

    void locationOn();

    void currentLocation(Location location);

    void locationCancelled();
}
