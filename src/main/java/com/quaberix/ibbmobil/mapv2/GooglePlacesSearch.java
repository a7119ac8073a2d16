/*
 * Sends three kinds of Google Maps web requests on AsyncTask background threads: place
 * autocomplete for typed text, reverse geocoding for a map point, and details for a place id. Each
 * public method creates a new task and starts it. The task reads the whole HTTP response into a
 * string and parses the JSON off the UI thread, then passes the result to a listener in
 * onPostExecute on the UI thread. The two search tasks show the given ProgressBar when they are
 * constructed and hide it when they finish. Network and JSON errors are logged, and the caller
 * gets an empty list or, for details, null.
 */
package com.quaberix.ibbmobil.mapv2;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlacesSearch {
	
	private static final String LOG_TAG = "ExampleApp";

	private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
	private static final String GEOCODE_API_BASE = "https://maps.googleapis.com/maps/api/geocode";
	private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
	private static final String TYPE_DETAILS = "/details";
	private static final String OUT_JSON = "/json";

	// Used for autocomplete queries
	private static final String API_KEY1 = "YOUR_PLACES_API_KEY_1"; 

	
	// Used for place details and reverse geocoding
	private static final String API_KEY2 = "YOUR_PLACES_API_KEY_2"; 
	/**
	 * Shortest input, in characters, that SearchPlacesTask sends to the autocomplete service;
	 * shorter or null input gives an empty list and makes no request.
	 */
	final private int keyMinSize = 3; // Minimum key size

	public GooglePlacesSearch() {
		
	}
	
	/**
	 * Starts an autocomplete search for the typed text, and the listener receives a list that may
	 * be empty. Each call makes a new task because an AsyncTask instance can run only once, and
	 * execute must be called on the UI thread.
	 */
	public void searchPlace(String key, GooglePlacesSearchListener placesSearchListener, ProgressBar progressBar){
		SearchPlacesTask keyTask = new SearchPlacesTask(placesSearchListener, progressBar);
		keyTask.execute(key);
	}
	
	/**
	 * Starts a reverse geocoding lookup for the map point; the listener receives a list with at
	 * most one place.
	 */
	public void searchPlace(LatLng point, GooglePlacesSearchListener placesSearchListener, ProgressBar progressBar){
		SearchPlacesWithPoint pointTask = new SearchPlacesWithPoint(placesSearchListener, progressBar);
		pointTask.execute(point);
	}
	
	
	/**
	 * Fetches details for a place id; no progress bar is shown, and the listener may receive null.
	 */
	public void getPlaceDetails(String placeId, GooglePlaceDetailsListener placeDetailsListener){
		PlaceDetails detailsTask = new PlaceDetails(placeDetailsListener);
		detailsTask.execute(placeId);
	}
	
	
	private class PlaceDetails extends AsyncTask<String, Integer, GooglePlaceDetails> {

		GooglePlaceDetailsListener placeDetailsListener;
		
		public PlaceDetails(GooglePlaceDetailsListener placeDetailsListener){
			this.placeDetailsListener = placeDetailsListener;
		}
		@Override
		protected GooglePlaceDetails doInBackground(String... id) {
			String input = id[0];
			HttpURLConnection conn = null;
			StringBuilder jsonResults = new StringBuilder();
			try {
				// The id is appended without URL encoding, so it must already contain only
				// URL-safe characters.
				String s = "&placeid=" + input;
				URL url = new URL("https://maps.googleapis.com/maps/api/place/details/json?key="
						+ API_KEY2 + s);
				conn = (HttpURLConnection) url.openConnection();
				// The reader uses the platform default charset, and the response is copied in
				// chunks of up to 1024 characters until read returns -1.
				InputStreamReader in = new InputStreamReader(conn.getInputStream());
				int read;
				char[] buff = new char[1024];
				while ((read = in.read(buff)) != -1) {
					jsonResults.append(buff, 0, read);
				}
			} catch (MalformedURLException e) {
				Log.e(LOG_TAG, "Error processing Places API URL", e);
				// This null result reaches onDetailResult, so listeners must handle null.
				return null;
			} catch (IOException e) {
				Log.e(LOG_TAG, "Error connecting to Places API", e);
				return null;
			} finally {
				// Also runs on the early returns, so the connection is released whether or not
				// reading succeeded.
				if (conn != null) {
					conn.disconnect();
				}
			}

			try {
				JSONObject jsonObj = new JSONObject(jsonResults.toString());
				return new GooglePlaceDetails(jsonObj);
			} catch (JSONException e) {
				Log.e(LOG_TAG, "Cannot process JSON results", e);
			}

			// Reached only after a JSONException, thrown either while parsing or while building
			// the details object.
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(GooglePlaceDetails result) {
			if(placeDetailsListener != null){
				placeDetailsListener.onDetailResult(result);
			}
		}
		
	}

private class SearchPlacesWithPoint extends AsyncTask<LatLng, Integer, List<GooglePlace>> {
		
		GooglePlacesSearchListener placesSearchListener;
		ProgressBar progressBar;
		public SearchPlacesWithPoint(GooglePlacesSearchListener placesSearchListener, ProgressBar progressBar){
			this.placesSearchListener = placesSearchListener;
			this.progressBar= progressBar;
			// The bar is shown here, on the thread that creates the task, before execute runs. It
			// is used without a null check, so callers must pass a non-null bar.
			progressBar.setVisibility(View.VISIBLE);
		}
		@Override
		protected List<GooglePlace> doInBackground(LatLng... points) {
			LatLng input = points[0];
			// Returned empty on every network or JSON failure, so the listener never gets null.
			ArrayList<GooglePlace> resultList = new ArrayList<GooglePlace>();
			HttpURLConnection conn = null;
			StringBuilder jsonResults = new StringBuilder();
			try {
				StringBuilder sb = new StringBuilder(GEOCODE_API_BASE + OUT_JSON);
				sb.append("?key=" + API_KEY2);
				// Coordinates are joined as Java double strings; for example, latitude 41.01 and
				// longitude 28.97 give latlng=41.01,28.97.
				sb.append("&latlng="+input.latitude+","+input.longitude+"&sensor=true");

				URL url = new URL(sb.toString());
				// Keep the API key out of the log
				Log.d("GOOGLE_API:point:", sb.toString().replace(API_KEY2, "***"));
				conn = (HttpURLConnection) url.openConnection();
				InputStreamReader in = new InputStreamReader(conn.getInputStream());

				// Load the results into a StringBuilder
				int read;
				char[] buff = new char[1024];
				while ((read = in.read(buff)) != -1) {
					jsonResults.append(buff, 0, read);
				}
			} catch (MalformedURLException e) {
				Log.e(LOG_TAG, "Error processing Places API URL", e);
				return resultList;
			} catch (IOException e) {
				Log.e(LOG_TAG, "Error connecting to Places API", e);
				return resultList;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}

			// Create a JSON object hierarchy from the results
			try {
				JSONObject obj = new JSONObject(jsonResults.toString());
				JSONArray array = obj.getJSONArray("results");
				// Only the first result is used. An empty results array makes this call throw a
				// JSONException, which leaves the list empty.
				JSONObject jobj = array.getJSONObject(0);
				Log.d("ADRESS : ",jobj.getString("formatted_address"));
				GooglePlace gp = new GooglePlace();
				gp.description = jobj.getString("formatted_address");
				// Takes the second comma-separated part of the address, so "A, B, C" gives "B"; an
				// address with no comma leaves the location empty.
				String[] parts = gp.description.split(",");
				gp.location = parts.length > 1 ? parts[1].trim() : "";
				// A missing field throws before add, so a partly filled place never reaches the
				// list.
				gp.placeId = jobj.getString("place_id");
				resultList.add(gp);
			} catch (JSONException e) {
				// On failure the list is still returned empty, and the listener receives it.
				e.printStackTrace();
			}
			return resultList;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(List<GooglePlace> result) {
			if(progressBar != null){
				// INVISIBLE hides the bar but keeps its space in the layout, unlike GONE.
				progressBar.setVisibility(View.INVISIBLE);
			}
			if(placesSearchListener != null){
				// result is never null here, because doInBackground always returns its list.
				placesSearchListener.onSearchResult(result);
			}
		}
		
	}

	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Runs the autocomplete query in a background thread.
	 */
	private class SearchPlacesTask extends AsyncTask<String, Integer, List<GooglePlace>> {

		GooglePlacesSearchListener placesSearchListener;
		ProgressBar progressBar;
		public SearchPlacesTask(GooglePlacesSearchListener placesSearchListener, ProgressBar progressBar){
			this.placesSearchListener = placesSearchListener;
			this.progressBar= progressBar;
			progressBar.setVisibility(View.VISIBLE);
		}
		@Override
		protected List<GooglePlace> doInBackground(String... keys) {
			String input = keys[0];
			ArrayList<GooglePlace> resultList = new ArrayList<GooglePlace>();
			// For example, "ab" skips the request entirely, while "abc" is sent.
			if(input != null && input.length() >= keyMinSize){ // only query when the input is at least keyMinSize long
				HttpURLConnection conn = null;
				StringBuilder jsonResults = new StringBuilder();
				try {
					// URLEncoder turns "a b" into "a+b" and percent-encodes non-ASCII characters
					// as UTF-8. Its UnsupportedEncodingException is an IOException, so the handler
					// below catches it.
					String s = "&input=" + URLEncoder.encode(input, "utf8");
					URL url = new URL("https://maps.googleapis.com/maps/api/place/autocomplete/json?key="
							+ API_KEY1 + "&components=country:tr" + s);
					conn = (HttpURLConnection) url.openConnection();
					InputStreamReader in = new InputStreamReader(conn.getInputStream());

					// Load the results into a StringBuilder
					int read;
					char[] buff = new char[1024];
					while ((read = in.read(buff)) != -1) {
						jsonResults.append(buff, 0, read);
					}
				} catch (MalformedURLException e) {
					Log.e(LOG_TAG, "Error processing Places API URL", e);
					return resultList;
				} catch (IOException e) {
					Log.e(LOG_TAG, "Error connecting to Places API", e);
					return resultList;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}

				// Create a JSON object hierarchy from the results
				try {
					JSONObject jsonObj = new JSONObject(jsonResults.toString());
					// A response without a predictions array throws here and gives an empty list.
					// If an entry fails later in the loop, the entries already added are kept.
					JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

					// Extract the Place descriptions from the results
					for (int i = 0; i < predsJsonArray.length(); i++) {
						JSONObject object = predsJsonArray.getJSONObject(i);
						resultList.add(new GooglePlace(object));
					}
				} catch (JSONException e) {
					Log.e(LOG_TAG, "Cannot process JSON results", e);
				}

			}
			return resultList;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(List<GooglePlace> result) {
			if(progressBar != null){
				progressBar.setVisibility(View.INVISIBLE);
			}
			if(placesSearchListener != null){
				placesSearchListener.onSearchResult(result);
			}
		}
		
	}

}
