/*
 * Robolectric tests for the location-picking screen's map and for a CMarkerSystem built over that
 * map. screen() starts the activity through setup and drains the main looper, so tests read the
 * state left after the work the activity posted. The first test checks the map that the screen
 * configured. The second test adds a view with the cmap_transparent_view id and a TouchableWrapper
 * before it builds the marker system. It then adds one CMarker subclass that records the thread it
 * is filled on and counts its draws, and drives load, draw, camera change, a tap, a map click and
 * a second draw.
 */
package com.quaberix.ibbmobil.mapv2;

import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tr.gov.dorvonia.beyazmasa.BeyazmasaKonumBulmaActivity;
import tr.gov.dorvonia.beyazmasa.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The map view and its marker system, on the location-picking screen without location permission. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private static BeyazmasaKonumBulmaActivity screen() {
        BeyazmasaKonumBulmaActivity screen = Robolectric.buildActivity(BeyazmasaKonumBulmaActivity.class).setup().get();
        // Runs the tasks that the activity queued on the main looper during setup, so callers see
        // their effects.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void theScreenGetsTheMapWithoutLocationPermission() {
        GoogleMap map = ((CGoogleMap) screen().findViewById(R.id.beyazmasa_konum_bulma_map)).getMap();
        // The map must also have location display turned off, because this run grants no location
        // permission.
        assertNotNull(map.onMarkerClickListener); // set by the screen once it has the map
        assertFalse(map.myLocationEnabled);
    }

    @Test
    public void markersAreFilledOnTheUiThreadAndShownAgainWhenTheMapIsTappedAfterAPan() {
        BeyazmasaKonumBulmaActivity screen = screen();
        // Gives the screen a RelativeLayout with the cmap_transparent_view id under the content
        // root, so that it is in the view tree when CMarkerSystem is built below.
        RelativeLayout infoWindows = new RelativeLayout(screen);
        infoWindows.setId(R.id.cmap_transparent_view);
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(infoWindows);
        new TouchableWrapper(screen);
        CGoogleMap cMap = (CGoogleMap) screen.findViewById(R.id.beyazmasa_konum_bulma_map);
        CMarkerSystem system = new CMarkerSystem(cMap, screen);
        // One-element arrays let the anonymous CMarker write results that the test then reads,
        // because captured locals must be effectively final.
        final Thread[] filledOn = new Thread[1];
        final int[] drawn = {0};
        // The override records the calling thread and counts draws instead of painting, so the
        // test can observe both.
        system.addMarker(new CMarker(new LatLng(41.01, 28.95), null, "Fatih") {
            @Override
            public void calculatePoint(Projection projection) {
                filledOn[0] = Thread.currentThread();
                super.calculatePoint(projection);
            }

            @Override
            public void draw(Canvas canvas) {
                drawn[0]++;
            }
        });
        Canvas canvas = new Canvas();

        system.onMapLoaded();
        // assertSame with the test's own thread shows that onMapLoaded filled the point
        // synchronously on the UI thread.
        assertSame(Thread.currentThread(), filledOn[0]);
        system.dispatchCDraw(canvas);
        assertEquals(1, drawn[0]);

        // a pan moves the camera, then the user taps an empty spot
        system.onCameraChange(cMap.getCameraPosition());
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same pixel, 50 ms apart, make a tap rather than a drag.
        system.dispatchCTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 500, 0));
        system.dispatchCTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 500, 500, 0));
        system.onMapClick(new LatLng(41.02, 28.96));
        system.dispatchCDraw(canvas);
        // A count of 2 means the marker was drawn again after the camera change, the tap and the
        // map click.
        assertEquals(2, drawn[0]);
    }
}
