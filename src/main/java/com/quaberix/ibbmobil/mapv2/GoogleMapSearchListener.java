/*
 * Receives results of text and coordinate address searches.
 */
package com.quaberix.ibbmobil.mapv2;

import android.location.Address;

import java.util.List;

public interface GoogleMapSearchListener {
    void onSearchWithKeyResult(List<Address> list);
    void onSearchWithLatLngResult(List<Address> addressList);
}
