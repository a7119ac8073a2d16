/*
 * A clickable TextView that applies FontStyle XML fonts and sizes, centers its text vertically,
 * and calls UtilityManager.makeFlex once, on its first layout.
 */
package com.quaberix.ibbmobil.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quaberix.ibbmobil.managers.FontManager;
import com.quaberix.ibbmobil.managers.UtilityManager;

import tr.gov.dorvonia.beyazmasa.R;

public class CListeButton extends TextView {

    private boolean isFlex = false;
    private Context context;

    /**
     * This constructor skips attributes, gravity and the click listener, so these instances are
     * not made clickable here.
     */
    public CListeButton(Context context) {
        super(context);
        this.context = context;
    }

    public CListeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setCustomAttributes(attrs);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Setting a listener marks the view clickable, so it takes taps, but the click itself does
        // nothing.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void setCustomAttributes(AttributeSet attrs) {

        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.FontStyle);
        String fontName = attributes.getString(R.styleable.FontStyle_fontName);
        String fontSize = attributes.getString(R.styleable.FontStyle_fontSize);

        // If font attribute exists, set font
        if (fontName != null && !isInEditMode()) {
            Typeface tf = FontManager.instance.getFont(context, fontName);
            setTypeface(tf);
            // If fontSize attribute exists, set fontSize
            if (fontSize != null) {
                // The size string is converted by specialStringToInteger, then scaled for the
                // typeface by getFlexFontSize.
                setTextSize(UtilityManager.getFlexFontSize(context, UtilityManager.specialStringToInteger(fontSize, context), tf));
            }
        }
        attributes.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // isFlex limits makeFlex to a single call.
        if (!isFlex) {
            isFlex = true;
            UtilityManager.makeFlex(this, context);
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
