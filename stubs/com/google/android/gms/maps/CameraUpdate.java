/*
 * Stand-in for a Google Maps camera change (see SupportMapFragment): a new target, a new zoom, or
 * both left as they are (null).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
