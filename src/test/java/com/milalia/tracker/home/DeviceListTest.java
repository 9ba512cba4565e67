/*
 * Checks how the Home device list loads for a newly signed-in account. A device added through the
 * repository comes back from the load use case (run through AppTestSupport.run) and is stored in
 * DeviceCacheImpl. An account with no devices makes the load fail with DeviceEmptyError and clears
 * whatever the cache held. The second test also turns that error into the hint and button text the
 * Home screen shows.
 */
package com.milalia.tracker.home;

import static com.milalia.tracker.AppTestSupport.app;
import static com.milalia.tracker.AppTestSupport.run;
import static com.milalia.tracker.AppTestSupport.signInNewAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.milalia.tracker.Injection;
import com.milalia.tracker.InjectionRepository;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.cache.DeviceCacheImpl;
import com.milalia.tracker.util.StringUtil;
import com.milalia.tracker.util.ThrowableToErrorMessage;
import com.welrevo.mvpbase.presentation.lce.ErrorMessage;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Home tab's device list, loaded as HomePresenter loads it, into the device cache. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    @Test
    public void theAccountsDevicesLoadIntoTheCache() throws Throwable {
        app();
        signInNewAccount();
        // The first six characters of a UUID are hex digits, so the serial number is six ASCII
        // characters. Their six bytes make the MAC the device is added under, and the load must
        // return that same serial number.
        String sn = UUID.randomUUID().toString().substring(0, 6).toUpperCase();
        String mac = StringUtil.byteToMac(sn.getBytes(StandardCharsets.US_ASCII));
        InjectionRepository.provideDeviceRepository().addDevice(mac, null, null).blockingFirst();

        List<Device> devices = run(Injection.provideLoadDeviceUseCase(), null);

        assertEquals(1, devices.size());
        assertEquals(sn, devices.get(0).getSn());
        assertEquals(devices.get(0).getId(), DeviceCacheImpl.getInstance().getDeviceBySn(sn).getId());
    }

    /** An account without devices empties the cache (no devices of an earlier account stay) and shows the add hint. */
    @Test
    public void anAccountWithoutDevicesEmptiesTheCacheAndOffersToAddOne() {
        MyApp app = app();
        Device left = new Device();
        left.setId(-1);
        left.setSn("LEFT01");
        // This device is put in the cache before sign-in to stand for one left by an earlier
        // account. The empty load must remove it.
        DeviceCacheImpl.getInstance().put(Collections.singletonList(left));
        signInNewAccount();

        DeviceEmptyError error = assertThrows(DeviceEmptyError.class, () -> run(Injection.provideLoadDeviceUseCase(), null));

        assertTrue(DeviceCacheImpl.getInstance().getFromDb().isEmpty());
        ErrorMessage message = ThrowableToErrorMessage.toErrorMessage(error, app);
        assertEquals("No tracker yet. Add one to see it here.", message.getHintText());
        assertEquals("Add tracker", message.getErrorProcessButtonText());
    }
}
