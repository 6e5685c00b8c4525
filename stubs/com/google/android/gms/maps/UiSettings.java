package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps (see SupportMapFragment): the stand-in map has no gestures or
 * controls, so these settings have nothing to switch.
 */
public final class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
