// A plain stand-in for the Google Maps SDK (not a map renderer nor Google's service): an icon, kept as its drawable id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
