package com.ZALBERIO.punchcard_release.LocationProvider;

import android.location.Location;

/**
 * Receives updates from LocationProviderwithcontext. The Location passed in is null until a first
 * fix has been stored.
 */
public interface LocationObserver {
    void onLocation(Location location);
}
