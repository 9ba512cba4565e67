/*
 * Drives MainActivity's Home list through a pull to refresh. First the list must show the
 * account's single device. Then that device is deleted on the server while the list still shows
 * it, and a downward drag on the content view starts a reload. The LCE views must then swap from
 * the content view to the error view, which carries the empty-list text.
 */
package com.milalia.tracker.home;

import static com.milalia.tracker.AppTestSupport.app;
import static com.milalia.tracker.AppTestSupport.signInNewAccount;
import static com.milalia.tracker.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.milalia.tracker.InjectionRepository;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.R;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.launch.AppHost;
import com.milalia.tracker.respository.DeviceRepository;
import com.milalia.tracker.util.StringUtil;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Home tab's list as the LCE fragment shows it: content, a pull to refresh, the error view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Services.class)
public class HomeRefreshTest {

    @Test
    public void aRefreshThatFindsTheListEmptiedShowsTheAddHintOverTheOldList() {
        MyApp app = app();
        signInNewAccount();
        // H followed by five zero-padded digits gives a six-character serial number, whose six
        // bytes become the MAC the device is added under.
        String sn = String.format("H%05d", System.nanoTime() % 100000);
        DeviceRepository devices = InjectionRepository.provideDeviceRepository();
        Device device = devices.addDevice(StringUtil.byteToMac(sn.getBytes(StandardCharsets.US_ASCII)), null, null)
                .blockingFirst();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = main.findViewById(R.id.mvpbase_content);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Waiting until the content view is visible and holds one adapter item means the refresh
        // below starts from a list on screen, not during the first load.
        waitFor(() -> content.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);

        // deleted elsewhere; the list shown still has it
        devices.deleteDevice(String.valueOf(device.getId())).blockingFirst();
        long now = SystemClock.uptimeMillis();
        // This gesture is a drag from y 10 down to y 500 over 300 ms, starting near the top of the
        // content view, made to be read as a pull to refresh.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, 100, 500, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 100, 500, 0));

        View error = main.findViewById(R.id.mvpbase_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // The error view takes the content view's place, so the stale list is hidden.
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(app.getString(R.string.device_list_empty),
                ((TextView) main.findViewById(R.id.mvpbase_error_text)).getText().toString());
    }
}
