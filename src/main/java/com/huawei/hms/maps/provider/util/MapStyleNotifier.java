package com.huawei.hms.maps.provider.util;

/**
 * Tells the map style's listener when the state of the style download changes, so it can load the
 * style when a new one is installed.
 */
public class MapStyleNotifier {

    private static final MapStyleNotifier INSTANCE = new MapStyleNotifier();

    private volatile MapStyleListener listener;

    public interface MapStyleListener {
        void onLoadMapStyle();
    }

    public static MapStyleNotifier getInstance() {
        return INSTANCE;
    }

    public void setListener(MapStyleListener listener) {
        this.listener = listener;
    }

    public void notifyStatusChanged() {
        // Read once into a local, so a listener cleared by another thread between the check and
        // the call can't cause a call on null.
        MapStyleListener current = listener;
        if (current != null) {
            current.onLoadMapStyle();
        }
    }
}
