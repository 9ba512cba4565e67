package com.milalia.tracker.respository;

import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.sum.xlog.core.XLog;

/**
 * The phone's own location, from AMap's location client: each fix goes to LocationChangeCallback,
 * which stores it in MyApp and reports the devices' connection states with it.
 */
public class LocationUtils {

    /** A fix a minute: often enough to place a tag where its connection dropped. */
    private static final long INTERVAL = 60 * 1000;

    /**
     * volatile makes the double-checked creation in getInstance hand every thread a fully built
     * instance.
     */
    private static volatile LocationUtils INSTANCE;

    private AMapLocationClient client;

    /**
     * Every caller runs after the user accepted the privacy policy (WelcomeActivity asks first),
     * which AMap's client needs to be told before it is created.
     */
    private LocationUtils(Context context) {
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
        try {
            client = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            // In milliseconds: 60 * 1000 = 60 000, one fix a minute.
            option.setInterval(INTERVAL);
            client.setLocationOption(option);
            client.setLocationListener(new LocationChangeCallback());
            client.startLocation();
        } catch (Exception e) {
            XLog.e("=== 定位初始化失败 ===", e);
        }
    }

    /**
     * Creates the client and starts locating.
     */
    public static void init(Context context) {
        getInstance(context);
    }

    public static LocationUtils getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LocationUtils.class) {
                if (INSTANCE == null) {
                    // The application context keeps no activity alive. Only the first caller's
                    // context is ever used.
                    INSTANCE = new LocationUtils(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The last fix, or null before the first one.
     */
    public Location getLastKnownLocation() {
        return client == null ? null : client.getLastKnownLocation();
    }

    /**
     * Starts locating again, e.g. when the tracker service starts once its permissions are granted
     * (a client started before the phone allowed locating gets no fixes until it is restarted).
     */
    public void autoRestartLocationService() {
        if (client != null) {
            // The client is stopped first so a running client is restarted rather than started
            // twice.
            client.stopLocation();
            client.startLocation();
        }
    }
}
