/*
 * Wraps a Google Maps fragment in a custom layout that adds its own zoom, my-location, map-type
 * and traffic buttons, and passes map events on to any number of registered listeners.
 * CGoogleMapCreate must run first: it finds the map fragment in the host activity, requests the
 * map asynchronously and casts the activity to CallBacks. When onMapReady delivers the map, the
 * class stores it, registers itself for camera, click, long-click, load and location events, and
 * creates the marker list. Until then, the wrapper methods that check the map do nothing or return
 * null. The first layout pass positions the camera according to the static move_to mode.
 */
package com.quaberix.ibbmobil.mapv2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.quaberix.ibbmobil.managers.UtilityManager;
import com.quaberix.ibbmobil.views.CButton;
import com.quaberix.ibbmobil.views.CToggleButton;

import java.util.LinkedList;
import java.util.List;

import tr.gov.dorvonia.beyazmasa.R;

/**
 * Registers itself as the single map listener for each relayed event type and fans each event out
 * to its own list, so several callers can observe one map even though GoogleMap keeps only one
 * listener per event.
 */
public class CGoogleMap extends RelativeLayout implements
        CompoundButton.OnCheckedChangeListener,
        GoogleMap.OnMyLocationChangeListener,
        View.OnClickListener,
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMapLoadedCallback,
        OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener,
        com.androidmapsextensions.GoogleMap.OnCameraChangeListener {
    /**
     * Null until onMapReady runs; the wrapper methods that use it check for null first.
     */
    private GoogleMap mMap;
    private UiSettings mUiSettings;

    /**
     * Set from the activity passed to CGoogleMapCreate and called unconditionally in onMapReady,
     * so the activity must implement CallBacks or the cast throws ClassCastException.
     */
    CallBacks mCallbacks;
    /**
     * Makes onLayout do the flex sizing and initial camera move only on the first layout pass.
     */
    private boolean isFlex = false;

    private Context context;

    /**
     * Starts at buyuksehirBelediyesi, so getMyPosition returns that point until the first non-null
     * location update replaces it.
     */
    private LatLng myPosition = buyuksehirBelediyesi;


    //LocationManager
    LocationManager locationManager;

    /**
     * Relays the point to every listener added through addOnMapLongClickListener, in the order
     * they were added; with none registered the event is dropped.
     */
    @Override
    public void onMapLongClick(LatLng point) {
        for (GoogleMap.OnMapLongClickListener onMapLongClickListener : OnMapLongClickListenersList) {
            onMapLongClickListener.onMapLongClick(point);
        }
    }

    /**
     * Same fan-out as onMapLongClick, for plain clicks.
     */
    @Override
    public void onMapClick(LatLng point) {
        for (GoogleMap.OnMapClickListener onMapClickListener : OnMapClickListenersList) {
            onMapClickListener.onMapClick(point);
        }
    }

    @Override
    public void onMapLoaded() {
        for (GoogleMap.OnMapLoadedCallback onMapLoadedCallback : OnMapLoadedCallbackList) {
            onMapLoadedCallback.onMapLoaded();
        }
    }

    /**
     * Fired for each camera move the map reports; each registered listener sees the same
     * CameraPosition.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        for (GoogleMap.OnCameraChangeListener onCameraChangeListener : onCameraChangeListenersList) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    /**
     * Call after the activity's layout containing R.id.map is set: if no fragment has that id,
     * findFragmentById returns null and getMapAsync throws NullPointerException. The map arrives
     * later in onMapReady, on the main thread.
     */
    public void CGoogleMapCreate(FragmentActivity activity) {
        SupportMapFragment mapFragment = (SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        mCallbacks = (CallBacks) activity;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Implemented by the host activity to learn when the map is ready; it receives the same
     * GoogleMap that onMapReady got.
     */
    public interface CallBacks {
        public void OnMapReadyCallback(GoogleMap googleMap);
    }

    /**
     * indexOf compares with equals, so adding the same listener twice keeps a single entry; no
     * method in this class removes entries.
     */
    public void addOnCameraChangeListener(GoogleMap.OnCameraChangeListener onCameraChangeListener) {
        if (onCameraChangeListenersList.indexOf(onCameraChangeListener) == -1) //wasn't found
            onCameraChangeListenersList.add(onCameraChangeListener);
    }

    public void addOnMapLongClickListener(GoogleMap.OnMapLongClickListener onMapLongClickListener) {
        if (OnMapLongClickListenersList.indexOf(onMapLongClickListener) == -1) //wasn't found
            OnMapLongClickListenersList.add(onMapLongClickListener);
    }

    public void addOnMapClickListener(GoogleMap.OnMapClickListener onMapClickListener) {
        if (OnMapClickListenersList.indexOf(onMapClickListener) == -1) //wasn't found
            OnMapClickListenersList.add(onMapClickListener);
    }

    public void addOnMapLoadedCallback(GoogleMap.OnMapLoadedCallback onMapLoadedCallback) {
        if (OnMapLoadedCallbackList.indexOf(onMapLoadedCallback) == -1) //wasn't found
            OnMapLoadedCallbackList.add(onMapLoadedCallback);
    }

    /**
     * Read by onMapReady to decide whether to show the traffic toggle, so it only has that effect
     * if set before the map becomes ready.
     */
    private boolean trafikYogunlukEnabled = false;
    private boolean trafikYogunlukLambaEnabled = false;

    /**
     * Updates the static on/off state first, then both instance flags.
     */
    public void setTrafikYogunlukEnabled(boolean trafikYogunlukEnabledx, boolean trafikYogunlukLambaEnabledx) {
        setTrafikYogunlukOnOff(trafikYogunlukEnabledx);
        this.trafikYogunlukEnabled = trafikYogunlukEnabledx;
        this.trafikYogunlukLambaEnabled = trafikYogunlukLambaEnabledx;
    }

    /**
     * One list per relayed event; the two zoom lists, when non-empty, replace the default zoom
     * behaviour in onClick.
     */
    private LinkedList<GoogleMap.OnCameraChangeListener> onCameraChangeListenersList = new LinkedList<>();
    private LinkedList<GoogleMap.OnMapLoadedCallback> OnMapLoadedCallbackList = new LinkedList<>();
    private LinkedList<GoogleMap.OnMapClickListener> OnMapClickListenersList = new LinkedList<>();
    private LinkedList<GoogleMap.OnMapLongClickListener> OnMapLongClickListenersList = new LinkedList<>();
    private LinkedList<OnClickListener> OnZoomInClickListenersList = new LinkedList<>();
    private LinkedList<OnClickListener> OnZoomOutClickListenersList = new LinkedList<>();

    public static LatLng istanbul = new LatLng(41.092662d, 28.988292d);
    public static LatLng istanbul_kopruler = new LatLng(41.04653d, 29.030558d);
    public static LatLng buyuksehirBelediyesi = new LatLng(41.013501, 28.955018);
    /**
     * Static and read in onLayout, so a value set here applies to every instance whose first
     * layout happens afterwards; MOVE_ISTANBUL is the same value as MOVE_DEFAULT.
     */
    public static int move_to = 0;
    public static final int MOVE_DEFAULT = 0;
    public static final int MOVE_LAST_KNOWN_LOCATION = 1;
    public static final int MOVE_ISTANBUL = MOVE_DEFAULT;

    /**
     * Builds and wires the button overlay only; the map itself becomes available after
     * CGoogleMapCreate and onMapReady.
     */
    public CGoogleMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated with a null root, so the inflated root's own layout_ attributes are not applied
        // when it is added to this layout.
        RelativeLayout view_root = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.c_google_map_layout, null);
        this.addView(view_root);

        centerView = (CButton) view_root.findViewById(R.id.c_map_center);
        uyduHaritaDegistir = (CToggleButton) view_root.findViewById(R.id.c_map_uydu_harita);
        uyduHaritaDegistir.setOnCheckedChangeListener(this);

        // These lookups search this view after view_root was added, so they reach the inflated
        // children as well.
        zoomOut = (CButton) findViewById(R.id.c_map_zoom_out);
        zoomOut.setOnClickListener(this);

        zoomIn = (CButton) findViewById(R.id.c_map_zoom_in);
        zoomIn.setOnClickListener(this);

        konumum = (CButton) findViewById(R.id.c_map_konumum);
        konumum.setOnClickListener(this);

        yogunlukDegistir = (CToggleButton) findViewById(R.id.c_map_yogunluk_onoff);
        yogunlukDegistir.setOnCheckedChangeListener(this);
    }

    /**
     * Static, so the on/off state is shared by all instances in the process.
     */
    private static boolean yogunlukOnOff = false;

    public void setTrafikYogunlukOnOff(boolean OnOff) {
        yogunlukOnOff = OnOff;
    }

    public void clearYogunluk() {
    }

    /**
     * INVISIBLE keeps the button's space in the layout, unlike GONE.
     */
    public void setTrafikYogunlukOnOffVisibility(boolean value) {
        if (value)
            yogunlukDegistir.setVisibility(VISIBLE);
        else
            yogunlukDegistir.setVisibility(INVISIBLE);
    }

    /**
     * makeFlex runs before super.onLayout positions the children. If the map is not ready yet,
     * both camera helpers do nothing because they check mMap, and isFlex keeps them from being
     * retried on later passes.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!isFlex) {
            isFlex = true;
            UtilityManager.makeFlex(this, context);
            // Values of move_to other than MOVE_DEFAULT and MOVE_LAST_KNOWN_LOCATION skip the
            // camera move.
            if (CGoogleMap.move_to == CGoogleMap.MOVE_DEFAULT)
                moveCameraToIstanbul();
            else if (CGoogleMap.move_to == CGoogleMap.MOVE_LAST_KNOWN_LOCATION)
                moveLastKnowLocation();
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Places the istanbul point at zoom 9.6 with no tilt and bearing 0.
     */
    private void moveCameraToIstanbul() {
        if (mMap != null)
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition
                    (CGoogleMap.istanbul, 9.6f, 0f, 0f)));
    }

    public void moveCamera(CameraUpdate cameraUpdate) {
        if (mMap != null)
            mMap.moveCamera(cameraUpdate);
    }

    /**
     * Returns null before onMapReady.
     */
    public GoogleMap getMap() {
        return mMap;
    }

    public void setMyLocationEnabled(boolean b) {
        if (mMap != null) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            }
        }
    }

    public void setMyLocationButtonEnabled(boolean b) {
        konumum.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces this instance as the map's location listener, so onMyLocationChange stops updating
     * myPosition.
     */
    public void setOnMyLocationChangeListener(GoogleMap.OnMyLocationChangeListener onMyLocationChangeListener) {
        if (mMap != null)
            mMap.setOnMyLocationChangeListener(onMyLocationChangeListener);
    }

    /**
     * Empties the tracked marker list together with the map, so a later zoomToFitMarkers has
     * nothing to fit.
     */
    public void clear() {
        if (markers != null) {
            markers.clear();
        }
        if (mMap != null) {
            mMap.clear();
        }
    }

    /**
     * target is the geographic point at the centre of the current camera.
     */
    public LatLng getCenter() {
        if (mMap != null) {
            return mMap.getCameraPosition().target;
        } else
            return null;
    }

    public void setMapTypeSatellite() {
        if (mMap != null)
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
    }

    public void setMapTypeNormal() {
        if (mMap != null)
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    public void setMapTypeButtonEnabled(boolean enabled) {
        if (enabled)
            uyduHaritaDegistir.setVisibility(View.VISIBLE);
        else
            uyduHaritaDegistir.setVisibility(View.INVISIBLE);
    }

    private LinkedList<Marker> markers;

    /**
     * Each marker created on the map is also appended to markers; the value returned is the last
     * element of that list.
     */
    public Marker addMarker(MarkerOptions markerOptions) {
        if (mMap != null) {
            Marker m = mMap.addMarker(markerOptions);

            markers.add(m);
        }
        return markers != null ? markers.getLast() : null;
    }

    public void animateCamera(CameraUpdate update) {
        if (mMap != null)
            mMap.animateCamera(update);
    }

    /**
     * Null locations are ignored; only target and zoom are set on the builder.
     */
    public void animateCamera(Location location, float zoom) {
        if (location != null) {
            CameraPosition.Builder cpb = new CameraPosition.Builder();
            cpb.target(new LatLng(location.getLatitude(), location.getLongitude()));
            cpb.zoom(zoom);
            CameraPosition cp = cpb.build();
            if (mMap != null) {
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
            }
        }
    }

    public void zoomIn() {
        if (mMap != null)
            mMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    public void zoomOut() {
        if (mMap != null)
            mMap.animateCamera(CameraUpdateFactory.zoomOut());
    }

    /**
     * durationMs is passed on to the map; no completion callback is registered.
     */
    public void animateCamera(CameraUpdate cameraUpdate, int durationMs, Object object) {
        if (mMap != null)
            mMap.animateCamera(cameraUpdate, durationMs, null);
    }

    /**
     * Includes every tracked marker position and pads by the pixel value UtilityManager derives
     * from "100%w". With no markers, or before onMapReady creates the list, building the bounds
     * throws, the exception is caught and the camera stays where it is.
     */
    public void zoomToFitMarkers(Context context) {
        try {
            LatLngBounds.Builder b = new LatLngBounds.Builder();
            for (Marker m : markers) {
                b.include(m.getPosition());
            }

            LatLngBounds bounds = b.build();

            int padding = UtilityManager.specialStringToInteger("100%w", context);
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            if (mMap != null)
                mMap.animateCamera(cu);
        } catch (Exception exception) {
        }
    }

    /**
     * Points with latitude or longitude exactly 0 are skipped, so (41.0, 0.0) is left out. If none
     * remain, build throws, the exception is caught and the camera does not move. The bounds are
     * fitted into a fixed 700 by 700 pixel area with padding from "70%w".
     */
    public void zoomToFitLatLongs(List<LatLng> latlng) {
        try {
            LatLngBounds.Builder b = new LatLngBounds.Builder();
            for (LatLng l : latlng) {
                if (l.latitude != 0 && l.longitude != 0)
                    b.include(l);
            }
            LatLngBounds bounds = b.build();

            int padding = UtilityManager.specialStringToInteger("70%w", context);
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 700, 700, padding);
            if (mMap != null)
                mMap.animateCamera(cu);
        } catch (Exception exception) {
        }
    }

    private CToggleButton uyduHaritaDegistir;
    private CButton centerView;

    /**
     * Only the satellite toggle acts: checked selects satellite tiles, unchecked selects normal.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton,
                                 boolean b) {
        if (compoundButton.equals(uyduHaritaDegistir)) {
            if (mMap != null)
                if (b)
                    setMapTypeSatellite();
                else
                    setMapTypeNormal();
        } else if (compoundButton.equals(yogunlukDegistir)) {
        }
    }

    public void setCenterViewVisibility(boolean b) {
        if (b)
            centerView.setVisibility(View.VISIBLE);
        else
            centerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns null before onMapReady.
     */
    public Polyline addPolyLines(PolylineOptions polylineOptions) {
        return mMap != null ? mMap.addPolyline(polylineOptions) : null;
    }

    public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
        if (mMap != null)
            mMap.setInfoWindowAdapter(adapter);
    }

    public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener onMarkerClickListener) {
        if (mMap != null)
            mMap.setOnMarkerClickListener(onMarkerClickListener);
    }

    public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener) {
        if (mMap != null)
            mMap.setOnInfoWindowClickListener(onInfoWindowClickListener);
    }

    /**
     * Prefers the provider whose fix reports the smaller accuracy radius. For example, with GPS at
     * 5 m and network at 30 m, the GPS fix is used. Without permission, nothing moves.
     */
    public void moveLastKnowLocation() {
        // Uses its own LocationManager from the stored context rather than the field set in
        // CGoogleMapCreate.
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location lastKnownLocation_byGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location lastKnownLocation_byNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (lastKnownLocation_byGps != null) {
                if (lastKnownLocation_byNetwork != null) {
                    // getAccuracy is a radius in metres, so the smaller value is the better fix;
                    // on a tie the GPS fix is used.
                    if (lastKnownLocation_byGps.getAccuracy() > lastKnownLocation_byNetwork.getAccuracy()) {
                        moveCamera(new LatLng(lastKnownLocation_byNetwork.getLatitude(),
                                lastKnownLocation_byNetwork.getLongitude()));
                    } else {
                        moveCamera(new LatLng(lastKnownLocation_byGps.getLatitude(),
                                lastKnownLocation_byGps.getLongitude()));
                    }
                } else {
                    moveCamera(new LatLng(lastKnownLocation_byGps.getLatitude(),
                            lastKnownLocation_byGps.getLongitude()));
                }
            } else if (lastKnownLocation_byNetwork != null) {
                moveCamera(new LatLng(lastKnownLocation_byNetwork.getLatitude(),
                        lastKnownLocation_byNetwork.getLongitude()));
            } else {
                // Neither provider has a last fix, so the camera falls back to istanbul_kopruler
                // at zoom 11.2.
                if (mMap != null)
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                            istanbul_kopruler, 11.2f, 0f, 0f)));
            }
        }
    }

    /**
     * Used for location fixes: zoom 12.6, no tilt, bearing 0.
     */
    private void moveCamera(LatLng newLatLng) {
        if (mMap != null)
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition
                    (newLatLng, 12.6f, 0f, 0f)));
    }

    /**
     * Sets the listener directly on the map, which replaces this instance's long-click relay;
     * addOnMapLongClickListener adds to the relay instead.
     */
    public void setOnMapLongClickListener(GoogleMap.OnMapLongClickListener onMapLongClickListener) {
        if (mMap != null)
            mMap.setOnMapLongClickListener(onMapLongClickListener);
    }

    public void setBuildingsEnabled(boolean b) {
        if (mMap != null)
            mMap.setBuildingsEnabled(b);
    }

    public CameraPosition getCameraPosition() {
        return mMap != null ? mMap.getCameraPosition() : null;
    }

    public Projection getProjection() {
        return mMap != null ? mMap.getProjection() : null;
    }

    /**
     * Kept current by onMyLocationChange only while this instance is the map's location listener.
     */
    public LatLng getMyPosition() {
        return myPosition;
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null)
            myPosition = new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Toggles this layout's own zoom buttons; the map's built-in zoom controls are turned off in
     * onMapReady.
     */
    public void setZoomControlsEnabled(boolean b) {
        if (b) {
            zoomIn.setVisibility(View.VISIBLE);
            zoomOut.setVisibility(View.VISIBLE);
        } else {
            zoomIn.setVisibility(View.INVISIBLE);
            zoomOut.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Has no effect before onMapReady, because mUiSettings is assigned there.
     */
    public void setCompassEnabled(boolean b) {
        if (mUiSettings != null)
            mUiSettings.setCompassEnabled(b);
    }

    private CButton zoomOut;
    private CButton zoomIn;
    private CButton konumum;
    private CToggleButton yogunlukDegistir;

    /**
     * Once any listener is added here, onClick hands zoom-in taps to the listeners instead of
     * zooming the map; duplicates are not filtered.
     */
    public void setBuyultButtonOnclick(OnClickListener onClickListener) {
        OnZoomInClickListenersList.add(onClickListener);
    }

    public void setKucultButtonOnclick(OnClickListener onClickListener) {
        OnZoomOutClickListenersList.add(onClickListener);
    }

    /**
     * Replaces this instance as the button's click listener, so onClick no longer receives taps on
     * konumum.
     */
    public void setMyLocationButtonOnclick(OnClickListener onClickListener) {
        konumum.setOnClickListener(onClickListener);
    }

    public Location getMyLocation() {
        return mMap != null ? mMap.getMyLocation() : null;
    }

    @Override
    public void onClick(View view) {

        if (view.equals(konumum)) {
            Location location = null;
            if (mMap != null)
                if (false)
                    animateCamera(location, 14f);
                else
                    ;
        } else if (view.equals(zoomIn)) {
            // With no custom listeners, the map zooms in by one level; otherwise each listener
            // gets the button as the clicked view and the map is left alone.
            if (OnZoomInClickListenersList.isEmpty())
                zoomIn();
            else
                for (OnClickListener onClickListener : OnZoomInClickListenersList) {
                    onClickListener.onClick(zoomIn);
                }
        } else if (view.equals(zoomOut)) {
            if (OnZoomOutClickListenersList.isEmpty())
                zoomOut();
            else
                for (OnClickListener onClickListener : OnZoomOutClickListenersList) {
                    onClickListener.onClick(zoomOut);
                }
        }
    }

    public static void dispatchCDraw(Canvas canvas) {
    }

    public static void dispatchCTouchEvent(MotionEvent event) {
    }

    /**
     * Rounds all four coordinates to 3 decimals through UtilityManager.round before an exact
     * comparison, a grid of about 111 m in latitude; with half-up rounding, 41.0131 and 41.0134
     * both become 41.013 and match.
     */
    public boolean isSameCoord(Location location, LatLng latLng) {
        double myLat = UtilityManager.round(location.getLatitude(), 3);
        double myLng = UtilityManager.round(location.getLongitude(), 3);
        double mapLat = UtilityManager.round(latLng.latitude, 3);
        double mapLng = UtilityManager.round(latLng.longitude, 3);

        return myLat == mapLat && myLng == mapLng;
    }

    /**
     * Hides the map's built-in zoom and my-location buttons in favour of this layout's own, then
     * animates to a fixed start view at zoom 10.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        if (mMap != null) {
            mMap.setOnMyLocationChangeListener(this);
            mMap.setOnMyLocationChangeListener(this);
            mUiSettings = mMap.getUiSettings();
            // Created only here, so addMarker and zoomToFitMarkers depend on onMapReady having
            // run.
            markers = new LinkedList<>();

            if (mUiSettings != null) {
                mUiSettings.setZoomControlsEnabled(false);
            }

            if (mUiSettings != null)
                mUiSettings.setMyLocationButtonEnabled(false);

            setMyLocationEnabled(true);

            mMap.setOnCameraChangeListener(this);
            mMap.setOnMapLongClickListener(this);
            mMap.setOnMapClickListener(this);
            mMap.setOnMapLoadedCallback(this);

            // The traffic toggle starts hidden and is shown again below only if
            // trafikYogunlukEnabled was set beforehand.
            setTrafikYogunlukOnOffVisibility(false);
            mMap.animateCamera(CameraUpdateFactory.
                    newLatLngZoom(new LatLng(41.034708, 29.0064693), 10f));
            // Without location permission only the location layer is skipped; the activity callback
            // below still runs.
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            }
            if (trafikYogunlukEnabled) {
                setTrafikYogunlukOnOff(yogunlukOnOff);
                setTrafikYogunlukOnOffVisibility(true);
            }
        }
        // Runs even when googleMap is null.
        mCallbacks.OnMapReadyCallback(googleMap);
    }
}
