package com.huawei.hms.maps;

import android.content.Context;
import android.view.View;

/**
 * A space at the map's bottom start corner, next to the controls.
 */
class LocationDotView extends View {
    /**
     * A plain view; it holds no state of its own.
     */
    LocationDotView(Context context) {
        super(context);
    }
}
