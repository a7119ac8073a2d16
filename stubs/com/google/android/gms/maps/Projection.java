// A plain stand-in for the Google Maps SDK (not a map renderer nor Google's service): no screen
// mapping; the visible region is a box around the camera target that shrinks with the zoom.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {
    private final CameraPosition camera;

    Projection(CameraPosition camera) {
        this.camera = camera;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point();
    }

    public VisibleRegion getVisibleRegion() {
        double span = 180 / Math.pow(2, camera.zoom);
        LatLng t = camera.target;
        return new VisibleRegion(new LatLngBounds(new LatLng(t.latitude - span, t.longitude - span),
                new LatLng(t.latitude + span, t.longitude + span)));
    }
}
