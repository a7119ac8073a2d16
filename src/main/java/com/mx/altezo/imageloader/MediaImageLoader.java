/*
 * Loads the image found at a Uri and shows it in the given ImageView.
 */
package com.mx.altezo.imageloader;

import android.net.Uri;
import android.widget.ImageView;

public interface MediaImageLoader {

    void displayImage(Uri imageUri, ImageView imageView);

}
