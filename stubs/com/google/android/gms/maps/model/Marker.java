package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps (see SupportMapFragment). The app only keeps fields of this type; the
 * stand-in map draws no markers, so there is none to remove.
 */
public final class Marker {
    public void remove() {
    }
}
