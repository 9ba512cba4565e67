package com.huawei.hms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.huawei.hms.maps.foundation.consts.AuthStatusCodes;
import com.huawei.hms.maps.foundation.utils.InitializeStopWatch;
import com.huawei.hms.maps.provider.cache.TileCache;

import java.net.HttpURLConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The library's start in MapView.onCreate: the licence check, which refuses this app (it has no
 * map app id), is recorded, the map opens all the same, and tiles are refused after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapStartTest {
    private static final String SERVER_ADDRESS = "com.huawei.hms.maps.serverAddress";

    @After
    public void clearSetting() {
        System.clearProperty(SERVER_ADDRESS);
    }

    @Test
    public void licenceRefusalIsRecordedAndTheMapStillOpens() throws InterruptedException {
        System.setProperty(SERVER_ADDRESS, "http://localhost");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = new MapView(activity);
        activity.setContentView(mapView);
        mapView.onCreate(null);
        HuaweiMap[] ready = new HuaweiMap[1];
        mapView.getMapAsync(map -> ready[0] = map);

        String refused = AuthStatusCodes.REQUEST_ERROR.getCode();
        for (int i = 0; i < 500 && !refused.equals(InitializeStopWatch.getAuthStatus()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(refused, InitializeStopWatch.getAuthStatus());
        assertNotNull(ready[0]);
        assertEquals(HttpURLConnection.HTTP_FORBIDDEN,
            new TileCache().requestTile(new TileRequestParams()).getHttpCode());
    }
}
