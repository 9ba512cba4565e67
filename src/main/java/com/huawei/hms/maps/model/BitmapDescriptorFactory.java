package com.huawei.hms.maps.model;

import android.graphics.Bitmap;

import com.huawei.hms.maps.MarkerBitmaps;

/**
 * Makes images for markers.
 */
public final class BitmapDescriptorFactory {
    /**
     * Only static factories, so the class is never instantiated.
     */
    private BitmapDescriptorFactory() {
    }

    /**
     * The given bitmap, as it is; a null bitmap gives a 1x1 placeholder.
     */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(MarkerBitmaps.fromBitmap(bitmap));
    }
}
