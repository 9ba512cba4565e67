package com.huawei.hms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view that shows a map. Its host forwards its life to it (onCreate first, then onResume,
 * onPause, onSaveInstanceState, onDestroy) and gets the map through getMapAsync.
 */
public class MapView extends FrameLayout {
    private MapViewWrap wrap;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the map; the camera comes back from the saved state when there is one.
     */
    public void onCreate(Bundle savedInstanceState) {
        wrap = new MapViewWrap(getContext(), null, false);
        wrap.onCreate(savedInstanceState);
        View mapView = wrap.createView(LayoutInflater.from(getContext()), this, savedInstanceState);
        removeAllViews();
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Hands the map to the callback once it is ready, on the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        wrap.getMapAsync(map -> callback.onMapReady(new HuaweiMap(map)));
    }

    public void onResume() {
        wrap.onResume();
    }

    public void onPause() {
        wrap.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        wrap.onSaveInstanceState(outState);
    }

    /**
     * Frees the map; the view shows none after it.
     */
    public void onDestroy() {
        wrap.onDestroy2();
    }
}
