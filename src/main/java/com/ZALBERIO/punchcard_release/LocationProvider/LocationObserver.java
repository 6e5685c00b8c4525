package com.ZALBERIO.punchcard_release.LocationProvider;

import android.location.Location;

/**
 * Receives updates from LocationProviderwithcontext, each with the newest location of its result.
 */
public interface LocationObserver {
    void onLocation(Location location);
}
