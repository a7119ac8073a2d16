// A small working replacement for net.steamcrafted.loadtoast.LoadToast: shows its text over the
// activity's content from show() until success()/error(), which colour it and remove it a second later.
package net.steamcrafted.loadtoast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadToast {
    private static final int NEUTRAL = Color.rgb(0x42, 0x42, 0x42);
    private final Context context;
    private final TextView view;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
    };

    public LoadToast(Context context) {
        this.context = context;
        view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(40, 20, 40, 20);
    }

    public void setTranslationY(int px) {
        view.setTranslationY(px);
    }

    public void setText(String text) {
        view.setText(text);
    }

    /**
     * Shows only the text on a flat grey box, where the library's LoadToast also draws an animated
     * progress spinner.
     */
    public void show() {
        view.removeCallbacks(hide);
        view.setBackgroundColor(NEUTRAL);
        if (view.getParent() == null) {
            ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
    }

    public void success() {
        end(Color.rgb(0x4C, 0xAF, 0x50));
    }

    public void error() {
        end(Color.rgb(0xE5, 0x39, 0x35));
    }

    private void end(int color) {
        if (view.getParent() == null)
            return;
        view.setBackgroundColor(color);
        view.removeCallbacks(hide);
        view.postDelayed(hide, 1000);
    }
}
