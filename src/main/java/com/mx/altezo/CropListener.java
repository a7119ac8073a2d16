/*
 * Callback that receives the resulting MediaItem when a crop succeeds.
 */
package com.mx.altezo;

public interface CropListener {

    public void onSuccess(MediaItem mediaItem);
}
