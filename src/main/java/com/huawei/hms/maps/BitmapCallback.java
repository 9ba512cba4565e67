package com.huawei.hms.maps;

import android.graphics.Bitmap;

/**
 * Callback that receives a bitmap.
 */

public interface BitmapCallback {

    /**
     * Called when the bitmap is ready.
     *
     * @param bitmap bitmap
     */
    void onBitmapReady(Bitmap bitmap);
}
