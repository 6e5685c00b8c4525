/*
 * Sends periodic device locations to a single LocationObserver using Google Play services location
 * APIs. The Builder collects accuracy, interval and observer, and the constructor immediately
 * starts connecting a GoogleApiClient and obtains a FusedLocationProviderClient.
 * startTrackingLocation sets the tracking flag and registers for updates through onConnected,
 * either at once when already connected or later when the connection callback arrives.
 * stopTrackingLocation clears the flag and removes both registrations. The isTrackingLocation flag
 * is the shared state: it decides whether onConnected registers and whether callback results reach
 * the observer.
 */
package com.ZALBERIO.punchcard_release.LocationProviderwithcontext;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.ZALBERIO.punchcard_release.LocationProvider.LocationObserver;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class LocationProviderwithcontext implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final int REQUEST_LOCATION_PERMISSION = 28874; // just a unique number

    /**
     * A LocationRequest priority constant, passed straight to setPriority.
     */
    private final int accuracy;
    private final int intervalMs;
    private final LocationObserver locationObserver;
    private final Context context;
    GoogleApiClient mGoogleApiClient;
    /**
     * Holds the newest location from the FusedLocationApi listener registration and is written
     * only by onLocationChanged.
     */
    Location mlocation;
    private boolean isTrackingLocation;
    private FusedLocationProviderClient fusedLocationClient;

    LocationRequest mLocationRequest;
    private boolean showPermissionRationaleFirstTime = true;

    private LocationProviderwithcontext(Context context, int accuracy, int intervalMs, LocationObserver locationObserver) {
        this.context = context;
        this.accuracy = accuracy;
        this.intervalMs = intervalMs;
        this.locationObserver = locationObserver;

        // The connection completes asynchronously, so onConnected can run before or after
        // startTrackingLocation. Its flag check covers both orders.
        buildGoogleApiClient();
        isTrackingLocation = false;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

    }


    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect returns at once, and the outcome arrives later through onConnected or
        // onConnectionFailed.
        mGoogleApiClient.connect();
    }




    // reports the newest location of each result while tracking
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // A result delivered after stopTrackingLocation has cleared the flag is dropped
            // instead of being passed to the observer.
            if (isTrackingLocation) {

                locationObserver.onLocation(locationResult.getLastLocation());
            }
        }
    };

    public boolean isTrackingLocation() {
        return isTrackingLocation;
    }

    public void stopTrackingLocation() {
       // Removes both update registrations, so the GPS stops until tracking starts again.
       if(isTrackingLocation ) {
            isTrackingLocation = false;
            fusedLocationClient.removeLocationUpdates(locationCallback);
            // Removing the FusedLocationApi listener needs a connected client, so that step is
            // skipped while the client is disconnected.
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
        }
    }




    public void startTrackingLocation( ) {
            // The flag is set before onConnected is called, so that its early return does not
            // fire. Calling this again while connected runs onConnected again.
            isTrackingLocation = true;

            // Registers now when the client is connected; otherwise GoogleApiClient calls
            // onConnected once the connection is made.
            if (mGoogleApiClient.isConnected()) {
                // The null bundle is harmless because onConnected does not read it.
                onConnected(null);
            }
    }

    private LocationRequest getLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(intervalMs);
        // the fastest rate in milliseconds at which your app can handle location updates
        locationRequest.setFastestInterval(intervalMs / 2);
        //accuracy
        locationRequest.setPriority(accuracy);
        return locationRequest;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Updates run only while tracking, so a connection made after a stop starts no GPS.
        if (!isTrackingLocation) {
            return;
        }
        // A new request is built on every connection, so it always reflects the accuracy and
        // interval fixed at construction.
        mLocationRequest = getLocationRequest();
       // Two registrations are made. locationCallback reports to the observer, while the
       // FusedLocationApi listener (this) fills mlocation.
       LocationServices.getFusedLocationProviderClient(context)
                .requestLocationUpdates(mLocationRequest, locationCallback, null);


        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

    }

   

    @Override
    public void onLocationChanged(Location location) {
        // The location is only stored here; the observer gets its locations from locationCallback.
        this.mlocation = location;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Only the observer is validated. Accuracy defaults to PRIORITY_HIGH_ACCURACY, and intervalMs
     * stays 0 if it is not set.
     */
    public static class Builder {

        private final Context context;
        private int accuracy = LocationRequest.PRIORITY_HIGH_ACCURACY;
        private int intervalMs;
        private LocationObserver locationObserver;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder accuracy(int accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder intervalMs(int ms) {
            this.intervalMs = ms;
            return this;
        }


        public Builder locationObserver(LocationObserver locationObserver) {
            this.locationObserver = locationObserver;
            return this;
        }

        /**
         * Throws IllegalArgumentException when no observer was given. Each successful build
         * creates a new provider that begins connecting its own GoogleApiClient right away.
         */
        public LocationProviderwithcontext build() {
            if (locationObserver == null)
                throw new IllegalArgumentException("locationObserver can't be null");

            return new LocationProviderwithcontext(context, accuracy, intervalMs, locationObserver);
        }
    }
}
