package com.mx.altezo.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Environment;

import com.mx.R;

import java.io.File;
import java.io.IOException;

// Util class to get the action bar size and to create temporary files
public class Utils {

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  static public int getActionbarHeight(Activity activity) {
    // The platform actionBarSize attribute exists only from Honeycomb on, so older devices resolve
    // the app's own attribute instead.
    int actionBarSizeResId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
        android.R.attr.actionBarSize : R.attr.actionBarSize;
    TypedArray typedArray = activity.getTheme().obtainStyledAttributes(new int[] {actionBarSizeResId });
    // Falls back to 0 when the theme defines no action bar size.
    int actionBarHeight = (int)typedArray.getDimension(0, 0);
    // TypedArrays are pooled, so they must be recycled once read.
    typedArray.recycle();

    return actionBarHeight;
  }


    /**
     * Creates a temporary file to save, for instance, a captured image into.
     *
     * @param context
     * @return The temporary file
     * @throws java.io.IOException
     */
    public static File createTempFile(Context context) throws IOException {
        // Without mounted external storage the internal cache dir is used; otherwise the app's
        // external "caches" directory.
        if (!hasExternalStorage()) {
            return createTempFile(context, context.getCacheDir());
        } else {
            return createTempFile(context, context.getExternalFilesDir("caches"));
        }
    }
    /**
     * Returns true if external storage for saving or reading images is mounted
     * on the device.
     *
     * @return True if external storage is available, false otherwise.
     */
    public static boolean hasExternalStorage() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Creates a temporary file in the given directory to save, for
     * instance, a captured image into.
     *
     * @param context
     * @return The temporary file
     * @throws java.io.IOException
     */
    public static File createTempFile(Context context, File dir) throws IOException {
        // The current time in milliseconds becomes the prefix. createTempFile adds random digits,
        // so calls in the same millisecond still get distinct names. A null suffix gives ".tmp".
        return File.createTempFile(String.valueOf(System.currentTimeMillis()), null, dir);
    }
}
