/*
 * A RelativeLayout that inflates R.layout.header as its only child. It exposes that layout's back
 * and home TextViews for click listeners and its CLabel for title text. UtilityManager.makeFlex
 * runs once, on the first layout.
 */
package com.quaberix.ibbmobil.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberix.ibbmobil.managers.UtilityManager;

import tr.gov.dorvonia.beyazmasa.R;

public class CHeader extends RelativeLayout {

    private boolean isFlex = false;
    private LayoutInflater mInflater;
    private RelativeLayout header;
    private TextView backButton;
    private TextView homeButton;
    private CLabel label;
    private Context context;
    private AttributeSet attrs;
    private int layout;

    /**
     * Inflates nothing and leaves the view fields null, so the click and label setters need the
     * two-argument constructor.
     */
    public CHeader(int layout) {
        super((Context) null);
        this.layout = layout;
    }

    public CHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with a null root drops the root's layout_ attributes, so addView gives it
        // default layout parameters.
        header = (RelativeLayout) mInflater.inflate(R.layout.header, null);
        addView(header);
        backButton = (TextView) header.findViewById(R.id.back);
        // The home id comes from the com.mx R class, not from this app's R.
        homeButton = (TextView) header.findViewById(com.mx.R.id.home);
        // Searched from this view, which already contains the inflated header.
        label = (CLabel) findViewById(R.id.label);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!isFlex) {
            isFlex = true;
            UtilityManager.makeFlex(this, context);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setBackClickListener(View.OnClickListener backClickListener) {
        backButton.setOnClickListener(backClickListener);
    }
    public void setHomeClickListener(View.OnClickListener homeClickListener) {
        homeButton.setOnClickListener(homeClickListener);
    }

    public void setLabelText(int textResID) {
        label.setText(textResID);
    }

    public void setLabelText(String text) {
        label.setText(text);
    }

    public TextView getHomeButton(){
    	return homeButton;
    }
    
    public TextView getBackButton(){
    	return backButton;
    }

}
