/*
 * Draws custom markers over a Google map and handles taps on them. Markers registered with
 * addMarker go into cMarkers. On map load or a map click, a UI-thread task copies the visible ones
 * into activeMarkers, computes their screen points from the current projection, sorts them by
 * screen y and requests a redraw. Camera changes, the zoom buttons and the location button clear
 * activeMarkers, so markers stay hidden until the next populate. The static projection,
 * selectedCMarker and TouchableGoogleMap are shared with dispatchCDraw and dispatchCTouchEvent,
 * and TouchableGoogleMap must be assigned before any redraw is requested.
 */
package com.quaberix.ibbmobil.mapv2;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import tr.gov.dorvonia.beyazmasa.R;

public class CMarkerSystem implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMapLoadedCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener {

	/**
	 * Markers actually drawn; each has had its screen point computed, and after a populate they
	 * are in ascending screen-y order.
	 */
	private ArrayList<CMarker> activeMarkers = new ArrayList<CMarker>();
	/**
	 * Every marker passed to addMarker, in insertion order; the shown code never removes from it.
	 */
	private ArrayList<CMarker> cMarkers = new ArrayList<CMarker>();

	/**
	 * Gates drawing of non-selected markers and hit-testing in findSelectedCMarker; dragging, the
	 * buttons and an up without a selection set it false, and populate or refreshCMap set it true.
	 */
	private boolean onDraw = true;

	/**
	 * Refreshed on load and on every camera change; while it is null dispatchCDraw draws nothing.
	 */
	public static Projection projection;

	/**
	 * Set only when the map finishes loading, so isInMapBounds needs onMapLoaded to have run
	 * first.
	 */
	private LatLngBounds mapBounds;

	CGoogleMap mMap;


	/**
	 * Map center captured on ACTION_DOWN; ACTION_MOVE compares against it to tell a real pan from
	 * a touch that has not moved the map.
	 */
	private LatLng mapStartCenter;

	private final int modeZoom = 2;
	private final int modeDrag = 1;
	private final int modeNone = 0;
	private int mode = modeNone;

	/**
	 * Raised by a long click and consumed on the next ACTION_UP to force a redraw.
	 */
	private boolean onMapLongClicked = false;
	/**
	 * Marker hit on ACTION_DOWN, cleared on ACTION_UP; it is drawn after all others.
	 */
	public static CMarker selectedCMarker;

	Activity activity;

	private RelativeLayout transparentView;

    public static String INFO_WINDOW_TAG = "CMarkerInfoWindowTag";

    public static TouchableWrapper TouchableGoogleMap;
	
	/**
	 * The activity layout must contain the transparent overlay, since info windows are added to
	 * and removed from it.
	 */
	public CMarkerSystem(CGoogleMap cMap, Activity activity) {


        transparentView = (RelativeLayout) activity.findViewById(R.id.cmap_transparent_view);

		this.activity  = activity;
		mMap = cMap;
		
		mMap.addOnCameraChangeListener(this);
		mMap.addOnMapLoadedCallback(this);
        addZoomButtons();
        addMyLocationButton();
	}

	@Override
	public void onMapLoaded() {

		// Projection comes first so populateCmarkers, run last, can compute screen points; the
		// bounds step sits between them.
		projection = mMap.getProjection();
		
		onProjectionChanged(projection);
		
		calculateMapBounds();
		
		populateCmarkers();
	}

	@Override
	public void onCameraChange(CameraPosition position) {
        Log.e("onCameraChange","onCameraChange");
		projection = mMap.getProjection();

		onProjectionChanged(projection);
	}

	private void refreshCMap() {
        onDraw = true;
		invalidateView();
	}
	/**
	 * Clearing makes markers vanish after any camera move until the next populate rebuilds them
	 * for the new projection.
	 */
	private void onProjectionChanged(Projection projection) {
		
		activeMarkers.clear();
		
		invalidateView();	
	}

	/**
	 * Draws active markers in list order, so lower markers cover upper ones, and skips the
	 * selected one, which is drawn on top even when onDraw is false.
	 */
	public void dispatchCDraw(Canvas canvas) {
		
		if (projection != null) {
						

			if (onDraw) {
						
				int size = activeMarkers.size();
				for(int i = 0;i<size;i++){
					CMarker cMarker = activeMarkers.get(i);
					if(!cMarker.equals(selectedCMarker)){
						cMarker.draw(canvas);
					}
				}
			}
			
			// the selected marker is drawn last so it stays on top
			if (selectedCMarker!= null) {
				selectedCMarker.draw(canvas);
			}
		}	
	}
	private void calculateMapBounds() {
		
		
		mapBounds = mMap.getProjection().getVisibleRegion().latLngBounds;
		// Pads the visible region by 0.02 degrees on each side: a northeast corner of (41.10,
		// 29.10) is extended to (41.12, 29.12).
		mapBounds = mapBounds.including(new LatLng(mapBounds.northeast.latitude + 0.02, mapBounds.northeast.longitude + 0.02));
		mapBounds = mapBounds.including(new LatLng(mapBounds.southwest.latitude - 0.02, mapBounds.southwest.longitude - 0.02));
		
	}

	public void addMarker(CMarker cMarker) {		
		cMarkers.add(cMarker);
        Log.e("addMarker",""+cMarkers.size());
	}
		
	/**
	 * Returns true only when ACTION_DOWN hits a marker, consuming that touch; every other path,
	 * including any exception, returns false so the map still gets the event.
	 */
	public boolean dispatchCTouchEvent(MotionEvent ev) {

		try {


            final int eventaction = ev.getActionMasked();

            switch (eventaction) {

               case MotionEvent.ACTION_POINTER_DOWN:

               {
                   Log.e("MotionEvent","ACTION_POINTER_DOWN");
                   mode = modeZoom;


                   removeInfoWindow();


                   break;


               }


               case MotionEvent.ACTION_POINTER_UP:
               {

                   Log.e("MotionEvent","ACTION_POINTER_UP");
                   mode = modeDrag;

                   break;
               }

               case MotionEvent.ACTION_DOWN:

               {
                   Log.e("MotionEvent","ACTION_DOWN");
                   mapStartCenter = mMap.getCenter();

                   removeInfoWindow();

                   // This finds nothing while onDraw is false, so taps after a drag or a button
                   // press do not select markers.
                   selectedCMarker = findSelectedCMarker(ev);

                   if(selectedCMarker!=null){
                       addInfoWindow(selectedCMarker);
                       return true;
                   }

                   break;

               }

               case MotionEvent.ACTION_MOVE:

               {
                   Log.e("MotionEvent","ACTION_MOVE");

                    // If no ACTION_DOWN set the start center, this throws and the outer catch
                    // returns false.
                    if (!(mapStartCenter.equals(mMap.getCenter()))) {

                        removeInfoWindow();

                        mode = modeDrag;
                        onDraw = false;

                        invalidateView();
                   }
                   break;
                }


               case MotionEvent.ACTION_UP:

               {
                   Log.e("MotionEvent","ACTION_UP");
                   mode = modeNone;

                   // An up with no selection hides the markers until a populate or refresh turns
                   // drawing back on.
                   if (selectedCMarker!= null) {
                       selectedCMarker = null;
                   } else {
                       onDraw = false;

                   }

                   if(onMapLongClicked){
                       onMapLongClicked = false;

                       refreshCMap();
                   }

                   break;
               }
            }


        }catch (Exception e){

        }
        return false;

	}

    /**
     * postInvalidate only schedules a redraw, so callers may clear activeMarkers just after it and
     * the next draw still sees the cleared list.
     */
    private void invalidateView(){
        TouchableGoogleMap.postInvalidate();
    }
	private void cMarkersCDrag(){
		
		if(cMarkers!=null){
			for(CMarker cMarker:cMarkers){
				
				if(cMarker!=null){
					
					if(isInMapBounds(cMarker.getLatLng())){
						cMarker.setVisibility(true);
						
					}else{
						cMarker.setVisibility(false);
					}
				}
				
			}
		}
	}

    private void populateCmarkers(){
        Log.e("populate","ondraw:"+onDraw);
            // Runs on the UI thread, where drawing and touch handling read activeMarkers too.
            // Populating shows the markers again, so it is not held back by a release that hid them.
            onDraw = true;
            Runnable populateTask =
                    new Runnable() {

                        @Override
                        public void run() {
                            System.currentTimeMillis();

                            if (cMarkers != null) {
                                // Re-read inside the task because touch handling may switch
                                // drawing off between posting and running; then the list is left
                                // as is and nothing is added.
                                if (onDraw) {
                                    activeMarkers.clear();
                                }
                                for (CMarker cMarker : cMarkers) {


                                    if (cMarker != null) {



                                        if (cMarker.getVisibility()) {


                                            if (onDraw) {

                                                addActiveMarker(cMarker);

                                            }
                                        }
                                    }


                                }
                                // order markers by screen y so lower ones are drawn over upper ones
                                Collections.sort(activeMarkers, new Comparator<CMarker>() {

                                    @Override
                                    public int compare(CMarker m1, CMarker m2) {
                                        // Returns -1, 0 or 1 by screen y: with y values 300 and
                                        // 120 it returns 1, so the marker at 120 is drawn first.
                                        return m1.getPoint().y > m2.getPoint().y ? 1 : (m1.getPoint().y
                                                < m2.getPoint().y ? -1 : 0);
                                    }
                                });
                            }
                            refreshCMap();
                        }

                    };

            activity.runOnUiThread(populateTask);
    }
	/**
	 * Without a projection the marker is added but its screen point is not computed.
	 */
	private void addActiveMarker(CMarker cMarker){		
		
		activeMarkers.add(cMarker);		
		
		if(projection!=null){			
			cMarker.calculatePoint(projection);			
		}
		
	}
	
		
	/**
	 * A null position counts as outside.
	 */
	public boolean isInMapBounds(LatLng latLng){
		
		
		if(latLng == null) return false;
		
		return mapBounds.contains(latLng);
		
	}
	
	private void addZoomButtons(){
		

		mMap.setBuyultButtonOnclick(new View.OnClickListener() {
			
			// Markers are hidden before zooming because their screen points would be stale at the
			// new zoom level.
			@Override
			public void onClick(View v) {

				onDraw = false;
				invalidateView();
				activeMarkers.clear();				
				
				mMap.zoomIn();
			}
		});
		
		
		mMap.setKucultButtonOnclick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				onDraw = false;
				invalidateView();
				activeMarkers.clear();
								
				mMap.zoomOut();
			}
		});
		
		
	}
	
	private void addMyLocationButton(){
		
		mMap.setMyLocationButtonOnclick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Location location = mMap.getMyLocation();
				if(location!=null){
					onDraw = false;
					activeMarkers.clear();
					
					invalidateView();
					
					// Runs only when a location fix exists and animates to it at zoom 14.
					mMap.animateCamera(location, 14.0F);
				}

			}
		});
		
	}

	
	/**
	 * Returns the first visible marker in insertion order whose bounds contain the touch, which is
	 * not necessarily the topmost drawn one; returns null while onDraw is false.
	 */
	private CMarker findSelectedCMarker(MotionEvent e){
		
		if (cMarkers != null){
			
		
			for(CMarker cMarker:cMarkers){
								
				if(cMarker!=null){
					
					
					if(cMarker.getVisibility()){
						
						if(onDraw){
							if(cMarker.isInMarkerBounds(e)){						
								return cMarker;
							}
						}
						
					}
				}				
				
			}
		}
		
		return null;
	}


    /**
     * Builds a 200 by 80 white label centered horizontally over the marker with its bottom at the
     * marker's y: a point of (400, 600) gives left 300 and top 520. Removing any old window first
     * keeps at most one, and index 0 places it beneath the overlay's other children.
     */
    private void addInfoWindow(CMarker cMarker){
        TextView tvInfoWindow = new TextView(activity);
        tvInfoWindow.setBackgroundColor(Color.WHITE);
        tvInfoWindow.setTag(INFO_WINDOW_TAG);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(200,80);
        params.topMargin = cMarker.getPoint().y-80;
        params.leftMargin = cMarker.getPoint().x-100;
        tvInfoWindow.setLayoutParams(params);
        tvInfoWindow.setText(cMarker.getTitle());


        removeInfoWindow();

        transparentView.addView(tvInfoWindow, 0);
    }

    private void removeInfoWindow(){
        View infoWindow = transparentView.findViewWithTag(INFO_WINDOW_TAG);
        if(infoWindow!=null){
            transparentView.removeView(infoWindow);
        }
    }

	@Override
	public void onMapLongClick(LatLng arg0) {
        Log.e("onMapLongClick","onMapLongClick");
        // The flag makes the next ACTION_UP redraw after this populate.
        onMapLongClicked = true;
        populateCmarkers();
	}

	@Override
	public void onMapClick(LatLng arg0) {
        Log.e("onMapClick","onMapClick");

        populateCmarkers();
	}

}
