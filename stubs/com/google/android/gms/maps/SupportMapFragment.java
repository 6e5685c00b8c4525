package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Google Maps, which can't render here: a plain map view (GoogleMap draws the
 * polygons around the camera's target on a blank ground) so that the attendance screen runs.
 * The map is handed to the callback once its view exists, as the real one does.
 */
public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private OnMapReadyCallback pending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap(inflater.getContext());
        return map.view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (pending != null) {
            getMapAsync(pending);
        }
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            pending = callback;
        } else {
            pending = null;
            map.view.post(() -> callback.onMapReady(map));
        }
    }
}
