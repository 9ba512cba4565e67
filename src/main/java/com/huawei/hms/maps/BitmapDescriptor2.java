package com.huawei.hms.maps;

import android.graphics.Bitmap;

/**
 * An image for a marker or overlay; the bitmap is made by its supplier when it is needed. Its id is
 * the supplier's text form (an asset name or a pixel hash), so equal images share an id.
 */
public class BitmapDescriptor2 {
    private final MarkerBitmaps.BitmapSupplier supplier;

    public BitmapDescriptor2(MarkerBitmaps.BitmapSupplier supplier) {
        this.supplier = supplier;
    }

    public BitmapDescriptor2(Bitmap bitmap) {
        // The bitmap is wrapped in MarkerBitmaps' supplier, which also gives it its id.
        this(MarkerBitmaps.fromBitmap(bitmap).supplier);
    }

    public String getId() {
        // The id is the supplier's toString, so that text must be the same for equal images.
        return supplier.toString();
    }

    Bitmap getBitmap() {
        // The supplier makes the bitmap on demand, possibly on each call.
        return supplier.getBitmap();
    }
}
