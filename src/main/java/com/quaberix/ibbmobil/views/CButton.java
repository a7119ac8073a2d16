/*
 * Button that reads the FontStyle attributes once when inflated from XML, and hands itself to
 * UtilityManager.makeFlex on its first onLayout call. The one-argument constructor skips the
 * attributes, so buttons created in code keep the default font and size.
 */
package com.quaberix.ibbmobil.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.quaberix.ibbmobil.managers.FontManager;
import com.quaberix.ibbmobil.managers.UtilityManager;

import tr.gov.dorvonia.beyazmasa.R;

/**
 * Button that applies the FontStyle font and size attributes and scales itself once on first
 * layout.
 */
public class CButton extends Button {

    private boolean isFlex = false;
    private Context context;

    public CButton(Context context) {
        super(context);
        this.context = context;
    }

    public CButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setCustomAttributes(attrs);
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
                // This step sits inside the font branch, so a fontSize without a fontName is
                // ignored. The size passes through specialStringToInteger and getFlexFontSize
                // together with the chosen typeface.
                setTextSize(UtilityManager.getFlexFontSize(context, UtilityManager.specialStringToInteger(fontSize, context), tf));
            }
        }
        // Reached on every path, since both attribute reads finish before the branch.
        attributes.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The isFlex flag makes scaling run only on the first layout, before super.onLayout places
        // the content; later layouts skip it.
        if (!isFlex) {
            isFlex = true;
            UtilityManager.makeFlex(this, context);
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
