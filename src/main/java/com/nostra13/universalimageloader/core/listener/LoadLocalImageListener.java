/*
 * Callback interface whose single method supplies a Bitmap on demand.
 */
package com.nostra13.universalimageloader.core.listener;

import android.graphics.Bitmap;

/**
 * 接口回调获取ImageBitmap
 */

public interface LoadLocalImageListener {
	Bitmap getImageBitmap();
}
