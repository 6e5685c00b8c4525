package com.ZALBERIO.punchcard_release.LocationProvider;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Activity-bound sibling of LocationProviderwithcontext. It asks for the location permission
 * itself and reports GPS fixes to the observer, never null. No activity forwards the permission
 * result, so each start works out the denial state from what Android reports: a permission that
 * may be explained again was denied once (first time, then again), and one that was asked for
 * before and may not be explained was denied for good.
 */
public class LocationProvider {

    private static final int REQUEST_LOCATION_PERMISSION = 28874; // just a unique number
    private static final int INTERVAL_MS = 1000;

    private final Activity activity;
    private final LocationObserver locationObserver;
    private final Runnable onPermissionDeniedFirstTime;
    private final Runnable onPermissionDeniedAgain;
    private final Runnable onPermissionDeniedForever;
    private final LocationManager locationManager;
    private boolean isTrackingLocation;
    private boolean showPermissionRationaleFirstTime = true;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (isTrackingLocation && location != null) {
                locationObserver.onLocation(location);
            }
        }
    };

    private LocationProvider(Builder builder) {
        this.activity = builder.activity;
        this.locationObserver = builder.locationObserver;
        this.onPermissionDeniedFirstTime = builder.onPermissionDeniedFirstTime;
        this.onPermissionDeniedAgain = builder.onPermissionDeniedAgain;
        this.onPermissionDeniedForever = builder.onPermissionDeniedForever;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Starts GPS updates, or asks for the permission when it is missing. Calling it while
     * tracking does nothing. Throws SecurityException or IllegalArgumentException when the
     * device refuses the request.
     */
    public void startTrackingLocation() {
        if (isTrackingLocation) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            askPermission();
            return;
        }
        isTrackingLocation = true;
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, INTERVAL_MS, 0,
                locationListener, Looper.getMainLooper());
        Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) {
            locationListener.onLocationChanged(last);
        }
    }

    /** Stops the updates; safe to call from the observer and when not tracking. */
    public void stopTrackingLocation() {
        if (isTrackingLocation) {
            isTrackingLocation = false;
            locationManager.removeUpdates(locationListener);
        }
    }

    /** Opens the system page of the given app's details, where its permissions are set. */
    public void startAppSettings(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        activity.startActivity(intent);
    }

    private void askPermission() {
        SharedPreferences asked = activity.getSharedPreferences("LocationProvider", Context.MODE_PRIVATE);
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (showPermissionRationaleFirstTime) {
                showPermissionRationaleFirstTime = false;
                run(onPermissionDeniedFirstTime);
            } else {
                run(onPermissionDeniedAgain);
            }
        } else if (asked.getBoolean("asked", false)) {
            run(onPermissionDeniedForever);
            return;
        }
        asked.edit().putBoolean("asked", true).apply();
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_LOCATION_PERMISSION);
    }

    private static void run(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    public static class Builder {

        private final Activity activity;
        private LocationObserver locationObserver;
        private Runnable onPermissionDeniedFirstTime;
        private Runnable onPermissionDeniedAgain;
        private Runnable onPermissionDeniedForever;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder locationObserver(LocationObserver locationObserver) {
            this.locationObserver = locationObserver;
            return this;
        }

        public Builder onPermissionDeniedFirstTime(Runnable callback) {
            this.onPermissionDeniedFirstTime = callback;
            return this;
        }

        public Builder onPermissionDeniedAgain(Runnable callback) {
            this.onPermissionDeniedAgain = callback;
            return this;
        }

        public Builder onPermissionDeniedForever(Runnable callback) {
            this.onPermissionDeniedForever = callback;
            return this;
        }

        public LocationProvider build() {
            if (locationObserver == null)
                throw new IllegalArgumentException("locationObserver can't be null");
            return new LocationProvider(this);
        }
    }
}
