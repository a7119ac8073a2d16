/*
 * Builds a Toast whose view is inflated from a custom layout that shows an icon and a message. The
 * toastType argument is a drawable resource id, normally one of the public constants. The
 * toastTime argument goes straight to setDuration, so Toast.LENGTH_SHORT or LENGTH_LONG are the
 * expected values.
 */
package tr.gov.dorvonia.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import tr.gov.dorvonia.beyazmasa.R;

public class CToast extends Toast {

	public static int INFO = R.drawable.ct_info;
	public static int WARNING = R.drawable.ct_warning;
	public static int ERROR = R.drawable.ct_error;
	public static int SUCCESS = R.drawable.ct_success;
	public static int NOINTERNET = R.drawable.ct_nointernet;

	private Context context;
	private View layout;

	public CToast(Context context, int toastType, int toastTime, String toastText) {
		super(context);
		init(context, toastType, toastTime, toastText);
	}

	public CToast(Context context, int toastType, int toastTime, String toastText, int gravity) {
		super(context);
		init(context, toastType, toastTime, toastText);
		// Applied after init so that the gravity overrides the default placement; both offsets are
		// zero.
		this.setGravity(gravity, 0, 0);
	}

	private void init(Context context, int toastType, int toastTime,
			String toastText) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_toast,
				null);

		ImageView toastImg = (ImageView) layout.findViewById(R.id.toastImg);
		Drawable d = context.getResources().getDrawable(toastType);
		toastImg.setImageDrawable(d);

		TextView textView = (TextView) layout.findViewById(R.id.toastText);

		textView.setText(toastText);
		// The padding is in pixels, not density-independent units.
		textView.setPadding(10, 10, 10, 10);

		this.setDuration(toastTime);
		this.setView(layout);
	}

}
