package com.huawei.hms.maps;

import android.location.Location;

/**
 * Feeds location fixes to the map while it is active.
 */
public interface LocationProvider {
    /**
     * Starts feeding fixes to the listener.
     */
    void activate(LocationListener listener);

    /**
     * Stops feeding fixes.
     */
    void deactivate();

    /**
     * The provider calls this with each fix between activate and deactivate.
     */
    interface LocationListener {
        void onLocationChanged(Location location);
    }
}
