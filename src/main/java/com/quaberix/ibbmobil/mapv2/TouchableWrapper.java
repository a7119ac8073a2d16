/*
 * Registers itself in CMarkerSystem when it is built. While the static enabled flag is set, it
 * forwards each touch event and the draw canvas to CGoogleMap.
 */
package com.quaberix.ibbmobil.mapv2;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapper extends FrameLayout {
	public static boolean enabled = true;
    public TouchableWrapper(Context context) {
        super(context);
        invalidate();
        CMarkerSystem.TouchableGoogleMap = this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
    	if(enabled){
	    	CGoogleMap.dispatchCTouchEvent(event);
    	}
        return super.dispatchTouchEvent(event);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // This runs after the children are drawn, so the forwarded drawing lands on top of them.
        if(enabled){
        CGoogleMap.dispatchCDraw(canvas);
        }
    }
    
}
