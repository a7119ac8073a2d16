// A plain stand-in for the Google Maps SDK (not a map renderer nor Google's service): only what the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
