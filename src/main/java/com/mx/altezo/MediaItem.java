package com.mx.altezo;

// A picked or cropped media item; the code uses it only as a type (CropListener, MediaSelectedListener).
public class MediaItem {
}
