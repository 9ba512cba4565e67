package com.milalia.tracker.address;

import static com.milalia.tracker.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapView;
import com.huawei.hms.maps.model.LatLng;
import com.milalia.tracker.AppTestSupport;
import com.milalia.tracker.InjectionRepository;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.R;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.cache.LocationCacheImpl;
import com.milalia.tracker.device.DeviceAddressHistoryActivity;
import com.milalia.tracker.launch.AppHost;
import com.milalia.tracker.respository.DeviceRepository;
import com.milalia.tracker.respository.transform.GCJPointer;
import com.milalia.tracker.respository.transform.WGSPointer;
import com.milalia.tracker.util.StringUtil;
import com.milalia.tracker.welcome.InitIntentService;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The address job: a tracker's reported locations, loaded into the app's location cache as the app
 * loads them at its start, are markers on the map of its address history, a day at a time; a tap on
 * a marker shows the tracker. The map is read through the library's own camera and a tap on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Services.class)
public class AddressFragmentTest {

    /**
     * Seconds, not milliseconds, because a log's time is in seconds (see now). 24 × 60 × 60 =
     * 86400.
     */
    private static final long DAY = 24 * 60 * 60;

    /** Places apart on a map that shows a whole country, as a new map does. */
    private static final double[] TODAY_A = {22.54, 114.05};
    private static final double[] TODAY_B = {39.91, 116.40};
    private static final double[] EARLIER = {31.23, 121.47};

    private Activity activity;

    private HuaweiMap map;

    @Test
    public void aDaysLocationsAreMarkersThatShowTheirTracker() {
        MyApp app = AppTestSupport.app();
        // a new account binds a tracker, which reports locations today and two days ago
        String phone = AppTestSupport.signInNewAccount().getPhoneNumber();
        DeviceRepository devices = InjectionRepository.provideDeviceRepository();
        // "AD" plus the phone's last four digits gives six ASCII bytes. For example, 13900001234
        // gives "AD1234". Those bytes become the tracker's address.
        String sn = "AD" + phone.substring(7);
        Device device = devices.addDevice(StringUtil.byteToMac(sn.getBytes(StandardCharsets.US_ASCII)), null, null)
                .blockingFirst();
        long now = System.currentTimeMillis() / 1000;
        JsonArray logs = new JsonArray();
        logs.add(log(device.getId(), TODAY_A, now));
        logs.add(log(device.getId(), TODAY_B, now));
        // Two days back, so this location falls on a different day row from today's two.
        logs.add(log(device.getId(), EARLIER, now - 2 * DAY));
        devices.reportLocation(logs.toString()).blockingFirst();

        // the app's start loads the history into its location cache
        app.startService(new Intent(app, InitIntentService.class));
        waitFor(() -> {
            // The range ends in milliseconds, one second past now, so the two locations stamped
            // exactly now are included.
            List<?> cached = LocationCacheImpl.getInstance().getLocationByDate(0, (now + 1) * 1000, device.getId());
            return cached != null && cached.size() == 3;
        });

        activity = Robolectric.buildActivity(DeviceAddressHistoryActivity.class,
                DeviceAddressHistoryActivity.getIntent(app, device.getId())).setup().get();
        RecyclerView days = activity.findViewById(R.id.recycler_view);
        MapView mapView = activity.findViewById(R.id.map);
        // At least three rows are needed for today − 2 to exist.
        waitFor(() -> days.getAdapter().getItemCount() > 2);
        // The map is delivered through the looper, which waitFor idles.
        mapView.getMapAsync(ready -> map = ready);
        waitFor(() -> map != null);

        // today is shown: its two locations are markers, the other day's is none
        assertTrue(markerAt(TODAY_A));
        // The tap inside markerAt filled the card with this tracker.
        assertEquals(device.getName(), ((TextView) activity.findViewById(R.id.device_name)).getText().toString());
        assertTrue(markerAt(TODAY_B));
        assertFalse(markerAt(EARLIER));

        // picking the day two days ago redraws the map with its location alone
        int today = days.getAdapter().getItemCount() - 1;
        // Rows run oldest to newest, with today last, so today − 2 is the row for two days ago.
        days.findViewHolderForAdapterPosition(today - 2).itemView.performClick();
        idle();
        assertTrue(markerAt(EARLIER));
        assertFalse(markerAt(TODAY_A));
        assertFalse(markerAt(TODAY_B));

        // it stays the marked day when the row is scrolled away and back
        days.scrollToPosition(0);
        // Scrolling away recycles the row's view. The selection seen after scrolling back must
        // therefore come from the adapter's state.
        idle();
        days.scrollToPosition(today);
        idle();
        assertTrue(days.findViewHolderForAdapterPosition(today - 2).itemView.isSelected());
        assertFalse(days.findViewHolderForAdapterPosition(today).itemView.isSelected());
    }

    /**
     * Whether a tap on the map at the place (WGS-84, drawn in GCJ-02) finds a marker: the tracker's
     * card shows. Then a tap on the map's corner closes the marker's info window, and one on the
     * card closes the card.
     */
    private boolean markerAt(double[] place) {
        // The map draws in GCJ-02, so the reported WGS-84 point is shifted before the camera is
        // centred on it.
        GCJPointer onMap = new WGSPointer(place[0], place[1]).toGCJPointer();
        // With the camera centred on the point, a tap at the view's centre lands on its marker.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(onMap.getLatitude(), onMap.getLongitude())));
        idle();
        View mapView = activity.findViewById(R.id.map);
        // the icon stands on its point: just above the centre
        tap(mapView, mapView.getWidth() / 2F, mapView.getHeight() / 2F - 3);
        View card = activity.findViewById(R.id.device_info_layout);
        boolean shown = card.getVisibility() == View.VISIBLE;
        // The corner is far from any marker. Closing both the info window and the card leaves the
        // next call starting with the card hidden.
        tap(mapView, 5, 5);
        card.performClick();
        return shown;
    }

    private static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a second before the next tap, which is then no double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static JsonObject log(int did, double[] place, long time) {
        JsonObject log = new JsonObject();
        // The id goes as a string, as the server's log takes it.
        log.addProperty("did", String.valueOf(did));
        log.addProperty("latitude", place[0]);
        log.addProperty("longitude", place[1]);
        log.addProperty("event", 1);
        log.addProperty("time", time);
        return log;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
