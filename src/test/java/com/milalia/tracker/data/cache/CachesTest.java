package com.milalia.tracker.data.cache;

import static com.milalia.tracker.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milalia.tracker.data.Account;
import com.milalia.tracker.data.Device;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account and device caches over the app's object store, changed as the app's jobs change them. */
@RunWith(RobolectricTestRunner.class)
public class CachesTest {

    private final Random random = new Random();

    /** Setting a password and adding or deleting a device change the stored account; reads see the change. */
    @Test
    public void theSignedInAccountIsReadBackAsItWasChangedInTheStore() {
        app();
        UserCacheImpl users = UserCacheImpl.getInstance();
        Account account = new Account();
        account.setId("u" + random.nextInt(1000000));
        account.setTk("token");
        account.setDeviceNumber(1);
        // signing in keeps the account, with what it read until then
        users.put(account);
        assertEquals(account.getId(), users.get().blockingFirst().getId());

        // update changes the stored account in place; the id and token set before put stay.
        users.update(stored -> stored.setHasPassword(true));
        assertTrue(users.get().blockingFirst().isHasPassword());
        // The count goes 1, then 1 - 3 = -2 held at 0, then 0 + 1 = 1, which the last reads check.
        users.deviceNumberChange(-3);
        users.deviceNumberChange(1);

        Account read = users.get().blockingFirst();
        assertEquals(account.getId(), read.getId());
        assertTrue(read.isHasPassword());
        // a count taken below zero stays at zero
        assertEquals(1, read.getDeviceNumber());
        assertEquals("token", read.getTk());
    }

    /** Devices found by address and number as the connection and alert code look them up, until deleted. */
    @Test
    public void aDeletedDeviceIsNoLongerFoundByItsAddressNumberOrSerial() {
        app();
        DeviceCacheImpl devices = DeviceCacheImpl.getInstance();
        Device kept = device();
        Device deleted = device();
        Device added = device();
        // the list the server gave
        devices.destroy();
        devices.put(Arrays.asList(kept, deleted));
        // a device bound since
        devices.insertDevice(added);

        // The same device is found by its address and, at the next line, by its numeric id.
        assertEquals(deleted.getSn(), devices.quickGetDevice(deleted.getMac()).getSn());
        assertEquals(added.getSn(), devices.quickGetDevice(added.getId()).getSn());
        // Two from the list plus the one inserted.
        assertEquals(3, devices.getFromDb().size());

        // Deleted by its id given as a string.
        devices.removeDevice(String.valueOf(deleted.getId()));

        assertNull(devices.quickGetDevice(deleted.getMac()));
        assertNull(devices.getDeviceBySn(deleted.getSn()));
        assertEquals(kept.getId(), devices.getDeviceBySn(kept.getSn()).getId());
        assertEquals(added.getSn(), devices.quickGetDevice(added.getMac()).getSn());
        // Three less the deleted one.
        assertEquals(2, devices.getFromDb().size());
    }

    /** A new list from the server replaces the old one in the lookups too, and clearing the cache empties them. */
    @Test
    public void aDeviceLeftOutOfANewListOrClearedIsNoLongerFound() {
        app();
        DeviceCacheImpl devices = DeviceCacheImpl.getInstance();
        Device kept = device();
        Device dropped = device();
        devices.destroy();
        devices.put(Arrays.asList(kept, dropped));
        assertEquals(dropped.getSn(), devices.quickGetDevice(dropped.getMac()).getSn());
        assertEquals(dropped.getSn(), devices.quickGetDevice(dropped.getId()).getSn());

        // put replaces the whole list, it does not merge, so the dropped device's lookups go too.
        devices.put(Collections.singletonList(kept));

        assertNull(devices.quickGetDevice(dropped.getMac()));
        assertNull(devices.quickGetDevice(dropped.getId()));
        assertEquals(kept.getSn(), devices.quickGetDevice(kept.getId()).getSn());

        devices.destroy();

        assertNull(devices.quickGetDevice(kept.getId()));
    }

    private Device device() {
        Device device = new Device();
        // Ids from 1000000 to 1999999 and serials such as "C00042", random so tests rarely share
        // one.
        device.setId(1000000 + random.nextInt(1000000));
        device.setSn(String.format("C%05d", random.nextInt(100000)));
        device.setName("Keys");
        return device;
    }
}
