/*
 * Callbacks for a task's start, progress in percent, finish and error.
 */
package com.example.android.bitmapfun.util;

public interface PictureObjectListener {
	void onProgress(int percent);
	void onStart();
	void onFinish();
	void onError();
}
