package com.huawei.hms.maps;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layer over the map's surface that holds its controls.
 */
class MapOverlayLayout extends FrameLayout {
    /**
     * A plain FrameLayout; controls are added by its owner.
     */
    MapOverlayLayout(Context context) {
        super(context);
    }
}
