/*
 * A header widget built on R.layout.header_white. It adds that layout as a child and keeps its
 * back and home TextViews and CLabel for listeners and title text. It calls
 * UtilityManager.makeFlex on its first layout only.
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

public class Header2 extends RelativeLayout {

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
     * Only stores the layout id. Nothing is inflated and the view fields stay null, so the setters
     * below work only after the two-argument constructor.
     */
    public Header2(int layout) {
        super((Context) null);
        this.layout = layout;
    }

    public Header2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a null root, the inflated layout's own layout_ attributes are not applied, and
        // addView wraps it in default parameters.
        header = (RelativeLayout) mInflater.inflate(R.layout.header_white, null);
        addView(header);
        backButton = (TextView) header.findViewById(R.id.back);
        // This id is taken from the com.mx R class.
        homeButton = (TextView) header.findViewById(com.mx.R.id.home);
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

    /**
     * The backButton lookup result is used without a check, so the layout must contain a view with
     * id back.
     */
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
