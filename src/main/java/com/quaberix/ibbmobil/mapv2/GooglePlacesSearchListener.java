/*
 * Receives the place list from each finished GooglePlacesSearch search, on the UI thread.
 */
package com.quaberix.ibbmobil.mapv2;

import java.util.List;

public interface GooglePlacesSearchListener {

	public void onSearchResult(List<GooglePlace> place);
}
