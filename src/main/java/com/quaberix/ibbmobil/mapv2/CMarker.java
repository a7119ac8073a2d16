/*
 * Holds a map position with an optional bitmap icon and title, and draws the icon on a canvas at a
 * screen point computed from a map Projection. calculatePoint must run before isInMarkerBounds or
 * draw, because both read the point it stores. draw skips markers without a point or icon;
 * isInMarkerBounds hit-tests a touch against the icon's rectangle.
 */
package com.quaberix.ibbmobil.mapv2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

public class CMarker {
    private LatLng latLng;
    private Bitmap ikon;
    private String title;
    private boolean visibility = true;
    /**
     * Both stay 0 when the icon is null, so such a marker has an empty hit area.
     */
    private int ikonWidth = 0;
    private int ikonHeight = 0;
    private Point point;

    public CMarker(LatLng latLng, Bitmap ikon, String title) {
        this.ikon = ikon;
        this.latLng = latLng;
        this.title = title;
        if (this.ikon != null) {
            ikonWidth = ikon.getWidth();
            ikonHeight = ikon.getHeight();
        }
    }

    public Bitmap getIkon() {
        return ikon;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public boolean getVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    /**
     * Anchors the icon's bottom centre on the position: a 40x60 icon projected to (200, 300) gets
     * its top-left corner at (180, 240).
     */
    public void calculatePoint(Projection projection) {
        Point point = projection.toScreenLocation(latLng);
        point.x -= ikonWidth / 2;
        point.y -= ikonHeight;
        this.setPoint(point);
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * The comparisons are strict, so a touch exactly on the icon's edge counts as outside.
     */
    public boolean isInMarkerBounds(MotionEvent event) {
        float EX = event.getX(), EY = event.getY();

        boolean XControl = false, YControl = false;


        if (EX > point.x && EX < point.x + ikonWidth)
        {
            XControl = true;
        }

        if (EY > point.y && EY < point.y + ikonHeight)
        {
            YControl = true;
        }

        return XControl & YControl;
    }

    public String getTitle() {
        return title;
    }

    public void draw(Canvas canvas) {
        Bitmap ikon = this.getIkon();
        Point point = this.getPoint();
        if (ikon != null && point != null)
            canvas.drawBitmap(ikon, point.x, point.y, null);
    }
}
