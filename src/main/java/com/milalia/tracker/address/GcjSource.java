package com.milalia.tracker.address;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.huawei.hms.maps.LocationSource;
import com.milalia.tracker.respository.transform.GCJPointer;
import com.milalia.tracker.respository.transform.WGSPointer;
import com.sum.xlog.core.XLog;

/**
 * The phone's location for the map, which draws in GCJ-02: the fixes of the phone's location
 * providers (WGS-84) are shifted to GCJ-02 before they reach the map.
 */
public class GcjSource implements LocationSource, android.location.LocationListener {

    /** A fix every few seconds is enough for the dot on the map. */
    private static final long INTERVAL = 5000;

    private final LocationManager locationManager;

    private LocationListener listener;

    public GcjSource(Context context) {
        // Takes the application context, so holding the manager keeps no activity alive.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void activate(LocationListener listener) {
        this.listener = listener;
        try {
            // Only providers enabled now are registered; one enabled later gets no updates until
            // activate runs again.
            for (String provider : locationManager.getProviders(true)) {
                // Updates come on the main thread, about every 5 s, with no minimum distance.
                locationManager.requestLocationUpdates(provider, INTERVAL, 0, this, Looper.getMainLooper());
                // The last known fix is passed on at once, so the dot can show before the first
                // update.
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
            }
        } catch (SecurityException e) {
            // Without permission, providers registered before the failure keep their updates.
            XLog.e("=== 没有定位权限 ===", e);
        }
    }

    @Override
    public void deactivate() {
        locationManager.removeUpdates(this);
        listener = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes that arrive after deactivate are dropped.
        if (listener == null) {
            return;
        }
        GCJPointer gcjPointer = new WGSPointer(location.getLatitude(), location.getLongitude()).toGCJPointer();
        // The copy keeps time, accuracy and provider; only the coordinates change.
        Location shifted = new Location(location);
        shifted.setLatitude(gcjPointer.getLatitude());
        shifted.setLongitude(gcjPointer.getLongitude());
        listener.onLocationChanged(shifted);
    }
}
