// A plain stand-in for the Google Maps SDK (not a map renderer nor Google's service): type only.
package com.google.android.gms.maps.model;

public final class Polyline {
}
