/*
 * Callback that receives the parsed details of one place.
 */
package com.quaberix.ibbmobil.mapv2;

public interface GooglePlaceDetailsListener {

    void onDetailResult(GooglePlaceDetails googlePlacesDetails);
}
