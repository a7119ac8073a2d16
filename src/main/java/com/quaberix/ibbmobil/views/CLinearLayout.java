/*
 * LinearLayout whose first onLayout call passes it to UtilityManager.makeFlex before the normal
 * layout; later calls only lay out.
 */
package com.quaberix.ibbmobil.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quaberix.ibbmobil.managers.UtilityManager;

/**
 * LinearLayout that scales itself once on first layout.
 */
public class CLinearLayout extends LinearLayout {

    private boolean isFlex = false;
    private Context context;

    public CLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    public CLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The flag belongs to the instance and is never reset, so scaling is not repeated on
        // relayout.
        if (!isFlex) {
            isFlex = true;
            UtilityManager.makeFlex(this, context);
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
