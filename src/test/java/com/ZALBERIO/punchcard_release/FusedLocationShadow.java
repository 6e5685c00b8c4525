/*
 * Replaces FusedLocationProviderClient so that it answers from Robolectric's LocationManager,
 * whose last GPS fix App.gps sets with simulateLocation. getLastLocation returns a task that is
 * already complete. requestLocationUpdates delivers one result through the callback. It posts that
 * result to a looper, so it arrives only when that looper is idled.
 */
package com.ZALBERIO.punchcard_release;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's Google Play services are not here, so their fused location provider answers from
 * the device's GPS (Robolectric's LocationManager), as it would on a phone with GPS on.
 */
@Implements(FusedLocationProviderClient.class)
public class FusedLocationShadow {

    private static Location gps() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        return lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    @Implementation
    protected Task<Location> getLastLocation() {
        // The task holds null when no GPS fix has been simulated.
        return Tasks.forResult(gps());
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Location fix = gps();
        if (fix != null) {
            // A null looper falls back to the main looper, which is the one the tests idle. With
            // no fix there is no callback, although the task still succeeds.
            new Handler(looper == null ? Looper.getMainLooper() : looper)
                    .post(() -> callback.onLocationResult(LocationResult.create(Collections.singletonList(fix))));
        }
        return Tasks.forResult(null);
    }
}
