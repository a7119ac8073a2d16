// A plain stand-in for the Google Maps SDK (not a map renderer nor Google's service): it only keeps the flags.
package com.google.android.gms.maps;

public class UiSettings {
    public boolean compassEnabled = true;
    public boolean zoomControlsEnabled = true;
    public boolean myLocationButtonEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
