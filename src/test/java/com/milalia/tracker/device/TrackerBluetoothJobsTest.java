package com.milalia.tracker.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.milalia.server.TrackerServer;
import com.milalia.tracker.AppTestSupport;
import com.milalia.tracker.Injection;
import com.milalia.tracker.InjectionRepository;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.R;
import com.milalia.tracker.address.LoadDayLocationRequestValue;
import com.milalia.tracker.data.Account;
import com.milalia.tracker.data.DayLocation;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.DeviceEvent;
import com.milalia.tracker.data.cache.DeviceCacheImpl;
import com.milalia.tracker.data.cache.LocationCacheImpl;
import com.milalia.tracker.home.FinderActivity;
import com.milalia.tracker.home.MainActivity;
import com.milalia.tracker.host.StandInTracker;
import com.milalia.tracker.launch.AppHost;
import com.milalia.tracker.respository.LocationUtils;
import com.milalia.tracker.respository.NotifyManager;
import com.milalia.tracker.util.BluUtil;
import com.milalia.tracker.welcome.InitIntentService;
import com.velnotix.ble.milalia.T0Manager;
import com.welrevo.mvpbase.presentation.BaseActivity;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import no.nordicsemi.android.ble.data.Data;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The tracker's jobs over Bluetooth, from the screens through the service to the stand-in tracker:
 * adding a tracker in pairing mode, the Home card connecting it, its call and its loss, the phone's
 * location reported for it, and the finder calling its owner. Its authentication ends at a blanked
 * literal of T0Manager (mac2Name's delimiters), so no job here goes past the password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Services.class)
public class TrackerBluetoothJobsTest {

    private static final Random random = new Random();
    private MyApp app;
    private Account account;
    private ActivityController<?> screen;

    @Before
    public void setUp() {
        // as a new process: no scan running and no screen in front
        BluUtil.getInstance().stopSearch();
        BaseActivity.isRunningSet.clear();
        app = AppTestSupport.app();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Coarse and fine location too, for the location test below.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Kept for the finder test, which dials this account's number.
        account = AppTestSupport.signInNewAccount();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        BluUtil.getInstance().stopSearch();
    }

    @Test
    public void aTrackerInPairingModeIsFoundAndAdded() {
        StandInTracker tracker = newTracker();
        tracker.comeNear(-60);
        ActivityController<NearbyDeviceActivity> nearby = Robolectric.buildActivity(NearbyDeviceActivity.class).setup();
        screen = nearby;
        NearbyDeviceActivity activity = nearby.get();
        // The count reads "1" once the scan has found the tracker.
        waitFor("the tracker found nearby", () -> "1".contentEquals(activity.deviceCountTv.getText()));

        // Choosing the found tracker opens the bind hint, which waits for its button.
        activity.scanResultBottomSheetDialog.findViewById(R.id.device_layout).performClick();
        assertTrue(activity.bindHintBottomSheetDialog.isShowing());
        // advertising without the pairing flag: the screen keeps waiting for the button
        pass(3000);
        assertFalse(activity.isFinishing());

        // The press puts it in pairing mode; the screen then adds it and finishes.
        tracker.pressButton();
        waitFor("the tracker added", activity::isFinishing);
        assertNotNull(DeviceCacheImpl.getInstance().getDeviceBySn(tracker.serialNumber));
    }

    @Test
    public void theHomeCardConnectsItsTrackerThroughTheServiceAndShowsItsBattery() {
        StandInTracker tracker = homeWithConnectedTracker();
        assertTrue(app.getMilaliaManagerMap().get(tracker.address).isConnected());
    }

    @Test
    public void theTrackersCallReachesTheAlert() {
        StandInTracker tracker = homeWithConnectedTracker();
        // the app in the background: the alert is a notification
        screen.pause().stop();
        tracker.pressButton();
        assertAlert(app.getString(R.string.device_calling_phone, device(tracker).getName()));
        assertTrue(NotifyManager.isAlerting);
    }

    @Test
    public void aLostTrackerIsAlertedAndReconnectedByTheServiceWhenItIsBack() {
        StandInTracker tracker = homeWithConnectedTracker();
        screen.pause().stop();
        // Out of reach: the service loses the link and NotifyManager alerts the loss.
        tracker.goAway();
        assertAlert(app.getString(R.string.device_disconnect, device(tracker).getName()));

        tracker.comeNear(-70);
        T0Manager manager = app.getMilaliaManagerMap().get(tracker.address);
        waitFor("the tracker reconnected", () -> tracker.isConnected() && manager.isConnected());
        // the search after a loss ends once it has found the tracker again
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    @Test
    public void radarModeMutesTheCallAndTheLossAlerts() {
        StandInTracker tracker = newTracker();
        InjectionRepository.provideDeviceRepository().sync(tracker.address, null, null).blockingFirst();
        Device device = device(tracker);
        // Radar mode is read from the cached device, so the change is inserted into the cache.
        device.setIsRadarMode(1);
        DeviceCacheImpl.getInstance().insertDevice(device);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Bytes 0x01, 0x01 are a call; in radar mode it shows a toast, not a notification.
        NotifyManager.getInstance().autoShowAlert(event(tracker, "DataReceived", 0x01, 0x01));
        assertEquals(app.getString(R.string.mute_notice_body), ShadowToast.getTextOfLatestToast());
        NotifyManager.getInstance().autoShowAlert(event(tracker, "Disconnected"));
        // The loss is muted too: no notification at all.
        assertEquals(0, shadowOf(notifications).size());

        // out of radar mode: the call flag is the low byte's 1, and other data is no call
        device.setIsRadarMode(0);
        DeviceCacheImpl.getInstance().insertDevice(device);
        NotifyManager.getInstance().autoShowAlert(event(tracker, "DataReceived", 0x02, 0x01));
        assertEquals(0, shadowOf(notifications).size());
        NotifyManager.getInstance().autoShowAlert(event(tracker, "DataReceived", 0x01, 0x01));
        // Id 1 is the one the alerts are posted under, as in assertAlert.
        assertEquals(app.getString(R.string.device_call),
                shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    }

    /**
     * The phone's GPS fixes reported for a connected tracker: AMap's client passes one on a minute
     * (LocationUtils' interval), in GCJ-02, and LocationChangeCallback reports it for the tracker
     * the service reconnected (which gave its manager the device's id); the history the app then
     * loads puts it on today.
     */
    @Test
    public void aFixOfThePhonesGpsIsReportedForTheReconnectedTrackerAndLandsOnToday() throws Throwable {
        // as a new process: the location client (kept for the process's life) started as WelcomeActivity starts it
        Field instance = LocationUtils.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // A static field, so the target is null; init then makes a new client.
        instance.set(null, null);
        LocationUtils.init(app);
        StandInTracker tracker = homeWithConnectedTracker();
        int did = device(tracker).getId();
        tracker.goAway();
        // Away and back, so the service's reconnection gives the manager the device's id.
        tracker.comeNear(-70);
        T0Manager manager = app.getMilaliaManagerMap().get(tracker.address);
        waitFor("the tracker reconnected with its id", () -> manager.isConnected() && manager.getDeviceId() == did);

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A fresh fix each step until one reaches the server; at one a minute that can take some
        // 600 steps of 100 ms.
        AppTestSupport.passUntil(() -> {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.9087);
            fix.setLongitude(116.3975);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(fix);
            return AppTestSupport.server().locations().stream().anyMatch(log -> log.get("did").getAsInt() == did);
        });
        JsonObject logged = AppTestSupport.server().locations().stream().filter(log -> log.get("did").getAsInt() == did)
                .findFirst().get();
        assertEquals(2, logged.get("event").getAsInt());
        // In GCJ-02: 39.9087 becomes 39.9101 and 116.3975 becomes 116.4038, shifted 0.0014 and
        // 0.0063 degrees.
        assertEquals(39.9101, logged.get("latitude").getAsDouble(), 1e-4);
        assertEquals(116.4038, logged.get("longitude").getAsDouble(), 1e-4);

        // This service loads the location history into LocationCacheImpl.
        app.startService(new Intent(app, InitIntentService.class));
        waitFor("the history loaded", () -> !LocationCacheImpl.getInstance().getLocationByDate(0, Long.MAX_VALUE, did).isEmpty());
        List<DayLocation> days = AppTestSupport.run(Injection.provideLoadDayLocation(),
                new LoadDayLocationRequestValue(System.currentTimeMillis(), did));
        DayLocation today = days.get(days.size() - 1);
        // The day is the bare day of the month, e.g. "7", not "07".
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), today.getDay());
        assertEquals(39.9101, today.getLocations().get(0).getLatitude(), 1e-4);
    }

    /** The finder: a tracker in pairing mode found nearby, its owner looked up on the server, and a call to them. */
    @Test
    public void theFinderLooksUpTheOwnerOfATrackerInPairingModeAndDialsThem() {
        StandInTracker tracker = newTracker();
        InjectionRepository.provideDeviceRepository().sync(tracker.address, null, null).blockingFirst();
        // Pressed before it comes near, so it is found already in pairing mode.
        tracker.pressButton();
        tracker.comeNear(-60);
        ActivityController<FinderActivity> finder = Robolectric.buildActivity(FinderActivity.class).setup();
        screen = finder;
        Button find = finder.get().findViewById(R.id.find_button);

        find.performClick();
        // The button turns into the call button once the owner is found.
        waitFor("the owner looked up", () -> app.getString(R.string.find_call).contentEquals(find.getText()));
        assertEquals(tracker.serialNumber, ((TextView) finder.get().findViewById(R.id.find_sn)).getText().toString());
        find.performClick();
        // peek leaves the intent queued for the next line to take.
        waitFor("the call asked for", () -> shadowOf(finder.get()).peekNextStartedActivity() != null);
        Intent dial = shadowOf(finder.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The owner is this test's account, to which the sync bound the tracker.
        assertEquals("+" + account.getZone() + account.getPhoneNumber(), dial.getData().getSchemeSpecificPart());
    }

    /**
     * Home, signed in, with a tracker of the account near the phone: its card connects it and shows
     * its battery level, read once the tracker's notifications are on.
     */
    private StandInTracker homeWithConnectedTracker() {
        StandInTracker tracker = newTracker();
        InjectionRepository.provideDeviceRepository().sync(tracker.address, null, null).blockingFirst();
        tracker.comeNear(-60);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the battery on the card", () -> screen.get().findViewById(R.id.device_battery) != null
                && "80%".contentEquals(((TextView) screen.get().findViewById(R.id.device_battery)).getText()));
        assertTrue(tracker.isConnected());
        return tracker;
    }

    /** A tracker with a new serial number, which knows the password its owner's account is given. */
    private static StandInTracker newTracker() {
        // "K" and five hex digits, e.g. "K0A3F1": 0x100000 = 1048576 serials.
        String sn = String.format("K%05X", random.nextInt(0x100000));
        // The tracker gets the password the server gives its owner's account.
        return new StandInTracker(sn, TrackerServer.devicePassword(sn), 80, "1.0.0_1");
    }

    private static Device device(StandInTracker tracker) {
        return DeviceCacheImpl.getInstance().quickGetDevice(tracker.address);
    }

    private static DeviceEvent event(StandInTracker tracker, String name, int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The cast keeps the low 8 bits: 0x01 stays 1, 0xFF would be -1.
            data[i] = (byte) bytes[i];
        }
        return new DeviceEvent(name, new Data(data), tracker.address, "RW_" + tracker.serialNumber);
    }

    /** NotifyManager's alert, a notification while no screen of the app is in front. */
    private void assertAlert(String text) {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the alert", () -> shadowOf(notifications).getNotification(1) != null);
        assertEquals(text, shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
    }

    /** Lets the app's clock run (and real time, for its network and Bluetooth threads). */
    private static void pass(long ms) {
        // Rounded up to whole 100 ms steps: 3000 ms is 30 steps, 150 ms would be 2.
        for (long done = 0; done < ms; done += 100) {
            step();
        }
    }

    private static void waitFor(String what, BooleanSupplier condition) {
        // At most 300 steps: 30 s of app time, at least 6 s of real time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            step();
        }
        // Checked once more, so a timeout fails with what was awaited.
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    private static void step() {
        try {
            // Real time first, so network and Bluetooth threads can post their work before the
            // looper runs it.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
