package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps map (see SupportMapFragment): it draws nothing and keeps the map
 * type, the markers and the last camera it is given, where a test can read them.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private int mapType;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    public CameraUpdate getCamera() {
        return camera;
    }

    public void clear() {
        markers.clear();
    }
}
