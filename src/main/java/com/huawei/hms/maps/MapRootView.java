package com.huawei.hms.maps;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view that holds the map's surface and its controls.
 */
class MapRootView extends FrameLayout {
    /**
     * The map whose controls this view holds; it is set after construction through setMap.
     */
    private MapImpl map;

    MapRootView(Context context) {
        super(context);
    }

    void setMap(MapImpl map) {
        this.map = map;
    }
}
