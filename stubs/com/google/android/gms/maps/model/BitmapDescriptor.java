/*
 * Stand-in for a Google Maps marker icon (see SupportMapFragment): the drawable resource it names.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
