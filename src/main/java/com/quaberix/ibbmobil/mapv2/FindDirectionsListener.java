/*
 * Callback receiving a route as a list of coordinate lists.
 */
package com.quaberix.ibbmobil.mapv2;

import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedList;

public interface FindDirectionsListener {
    void onResult(LinkedList<LinkedList<LatLng>> route);
}
