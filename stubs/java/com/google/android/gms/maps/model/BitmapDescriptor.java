package com.google.android.gms.maps.model;

/**
 * Stand-in for a Google Maps marker icon (see SupportMapFragment): a drawable resource, or the
 * default marker at a hue.
 */
public final class BitmapDescriptor {

    public final int resourceId;
    public final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
