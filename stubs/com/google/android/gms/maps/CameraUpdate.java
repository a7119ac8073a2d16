// A plain stand-in for the Google Maps SDK (not a map renderer nor Google's service): what a camera
// move asks for (unset parts are null / NaN / 0).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    public final LatLng target;
    public final float zoom;
    public final float zoomBy;
    public final LatLngBounds bounds;

    CameraUpdate(LatLng target, float zoom, float zoomBy, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
    }
}
