package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps (a renderer, not rebuilt here; see SupportMapFragment).
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
