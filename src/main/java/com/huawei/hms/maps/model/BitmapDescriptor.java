package com.huawei.hms.maps.model;

import com.huawei.hms.maps.BitmapDescriptor2;

/**
 * An image for a marker, made by {@link BitmapDescriptorFactory}.
 */
public final class BitmapDescriptor {
    private final BitmapDescriptor2 descriptor;

    /**
     * Package-private: only code in this package, such as BitmapDescriptorFactory, creates
     * descriptors.
     */
    BitmapDescriptor(BitmapDescriptor2 descriptor) {
        this.descriptor = descriptor;
    }

    BitmapDescriptor2 getDescriptor() {
        return descriptor;
    }
}
