/*
 * Lets code obtain a MediaImageLoader from the object that hosts it.
 */
package com.mx.altezo.activities;

import com.mx.altezo.imageloader.MediaImageLoader;

public interface FragmentHost {
    MediaImageLoader getImageLoader();
}
