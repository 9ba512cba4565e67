package com.milalia.tracker.device;

import static com.milalia.tracker.AppTestSupport.started;
import static com.milalia.tracker.AppTestSupport.passUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.milalia.server.TrackerServer;
import com.milalia.tracker.AppTestSupport;
import com.milalia.tracker.InjectionRepository;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.R;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.cache.DeviceCacheImpl;
import com.milalia.tracker.device.alert.DeviceAlertActivity;
import com.milalia.tracker.device.alert.DialogActivity;
import com.milalia.tracker.device.alert.PhoneAlertActivity;
import com.milalia.tracker.home.DeviceEmptyError;
import com.milalia.tracker.home.MainActivity;
import com.milalia.tracker.host.StandInTracker;
import com.milalia.tracker.launch.AppHost;
import com.milalia.tracker.respository.NotifyManager;
import com.milalia.tracker.util.BluUtil;
import com.velnotix.ble.milalia.T0Manager;
import com.welrevo.mvpbase.presentation.BaseActivity;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The tracker's screens, opened as the app opens them: a new account with a tracker near the
 * phone, the home list's card leading to the detail screen, and from there its menu, its alert and
 * button screens; and the call of the tracker's button, shown over them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Services.class)
public class DeviceScreensTest {

    private MyApp app;
    private StandInTracker tracker;
    private MediaPlayer alertSound;
    private ActivityController<MainActivity> main;
    private ActivityController<DeviceDetailActivity> detail;

    @Before
    public void openTheTrackersDetail() {
        // the alert tone, as the phone would play it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Keeps the last player the app creates, so the call test can check whether the tone
        // plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> alertSound = player);
        // as a new process: no scan running and no screen in front
        BluUtil.getInstance().stopSearch();
        BaseActivity.isRunningSet.clear();
        app = AppTestSupport.app();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bluetooth is on and these are granted before any screen starts scanning or connecting.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Signed in first: the sync below binds the tracker to this account.
        AppTestSupport.signInNewAccount();
        // "T" and five upper-case hex characters of a random UUID, e.g. "T3F9A0", a new tracker
        // each test on the shared server.
        String sn = "T" + UUID.randomUUID().toString().substring(0, 5).toUpperCase();
        // 80 is the battery level the home card must show as "80%" below.
        tracker = new StandInTracker(sn, TrackerServer.devicePassword(sn), 80, "1.0.0_1");
        InjectionRepository.provideDeviceRepository().sync(tracker.address, null, null).blockingFirst();
        tracker.comeNear(-60);

        main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = main.get().findViewById(R.id.recycler_view);
        // its battery level is read once the link is set up, the tracker's calls listened to
        passUntil(() -> list.getChildCount() > 0
                && text(list.getChildAt(0), R.id.device_battery).equals("80%"));
        // A click on the first card opens the detail screen, which started() then builds.
        list.getChildAt(0).performClick();
        detail = started(DeviceDetailActivity.class);
    }

    /** The screens' requests and the scan end with them, before the next test's. */
    @After
    public void closeTheScreens() {
        detail.pause().stop().destroy();
        main.pause().stop().destroy();
        BluUtil.getInstance().stopSearch();
    }

    @Test
    public void renameReachesTheServerAndHome() {
        rename("Keys");
        assertEquals("Keys", serverDevice().getName());
        RecyclerView list = main.get().findViewById(R.id.recycler_view);
        passUntil(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.device_name).equals("Keys"));
    }

    @Test
    public void unbindReachesTheServer() {
        // Menu item 1 unbinds; item 0 is rename, as in rename().
        detail.get().findViewById(R.id.menu).performClick();
        choose(1);

        passUntil(() -> detail.get().isFinishing());
        // With its only tracker gone, the account's list call ends in DeviceEmptyError, not an
        // empty list.
        InjectionRepository.provideDeviceRepository().getMyDeviceList().test()
                .awaitDone(5, TimeUnit.SECONDS).assertError(DeviceEmptyError.class);
    }

    /** The button's work mode and the tracker's alert time go to the tracker (then to the server). */
    @Test
    public void buttonAndAlertSettingsReachTheTracker() {
        detail.get().findViewById(R.id.device_settings).performClick();
        DeviceSettingsActivity settings = started(DeviceSettingsActivity.class).get();
        // Work mode item 1 is shown as "Custom", and the tracker itself must then answer 1.
        pick(settings, R.id.device_settings_work_mode_layout, 1, R.id.device_settings_work_mode, "Custom");
        assertEquals(1, trackersAnswer(answer -> manager().queryHotKeyWorkMode((mode, e) -> answer.set(mode))));

        detail.get().findViewById(R.id.connect).performClick();
        DeviceAlertActivity alert = started(DeviceAlertActivity.class).get();
        // Alert time item 3 is "30 s"; on the phone alert screen item 4 is "60 s".
        pick(alert, R.id.time_layout, 3, R.id.time, "30 s");
        assertEquals(30, trackersAnswer(answer -> manager().queryAlertTime((time, e) -> answer.set(time))));
    }

    /**
     * What the phone alert screen sets is kept in the cache that the alerts read and on the server,
     * also through a later change on the detail screen it was opened from.
     */
    @Test
    public void phoneAlertSettingsAreKept() {
        detail.get().findViewById(R.id.alert).performClick();
        // As Android does when another screen covers it; it is restarted before the rename below.
        detail.pause().stop();
        ActivityController<PhoneAlertActivity> phoneAlert = started(PhoneAlertActivity.class);
        PhoneAlertActivity screen = phoneAlert.get();
        pick(screen, R.id.audio_layout, 1, R.id.audio, "Alert tone");
        pick(screen, R.id.time_layout, 4, R.id.time, "60 s");
        Device cached = DeviceCacheImpl.getInstance().quickGetDevice(tracker.address);
        assertEquals(1, cached.getAudioIndex());
        assertEquals(60, cached.getAlertTime());

        phoneAlert.get().finish();
        phoneAlert.pause().stop().destroy();
        detail.restart().resume();
        // The detail screen saves the device again on rename; the values set on the phone alert
        // screen must survive that save.
        rename("Bag");
        Device saved = serverDevice();
        assertEquals(1, saved.getAudioIndex());
        assertEquals(60, saved.getAlertTime());
    }

    /** The tracker's button calls the phone: the alert tone plays under a dialog, which stops it. */
    @Test
    public void dialogOfATrackersCallStopsTheSound() {
        tracker.pressButton();
        AtomicReference<ActivityController<DialogActivity>> dialog = new AtomicReference<>();
        passUntil(() -> {
            // started() drains the queue, so a later call returns null; compareAndSet keeps the
            // first screen found.
            dialog.compareAndSet(null, started(DialogActivity.class));
            return dialog.get() != null;
        });
        assertTrue(alertSound.isPlaying());
        assertTrue(NotifyManager.isAlerting);

        ((ViewGroup) dialog.get().get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // A click on the dialog's content closes it and stops the tone.
        assertTrue(dialog.get().get().isFinishing());
        assertFalse(alertSound.isPlaying());
        assertFalse(NotifyManager.isAlerting);
    }

    /** Renames the tracker through the detail screen's menu, until the screen shows the name saved. */
    private void rename(String name) {
        detail.get().findViewById(R.id.menu).performClick();
        choose(0);
        // The rename dialog is the latest one shown; its text field has id edit.
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit)).setText(name);
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        passUntil(() -> text(detail.get(), R.id.toolbar_title).equals(name));
    }

    private T0Manager manager() {
        return app.getMilaliaManager(tracker.address);
    }

    private interface Query {
        void ask(AtomicReference<Integer> answer);
    }

    /**
     * answer stays null until the tracker replies; passUntil runs the app's clock meanwhile.
     */
    private static int trackersAnswer(Query query) {
        AtomicReference<Integer> answer = new AtomicReference<>();
        query.ask(answer);
        passUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** Picks an item of a setting's list, until the screen shows the label saved. */
    private static void pick(Activity screen, int row, int item, int shown, String label) {
        screen.findViewById(row).performClick();
        choose(item);
        passUntil(() -> text(screen, shown).equals(label));
    }

    /** Picks an item of the list dialog on top. */
    private static void choose(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The click goes by position; no item view is needed.
        dialog.getListView().performItemClick(null, which, which);
    }

    private static String text(Activity screen, int id) {
        // Searches the whole window, so a view in the included title bar is found too.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Device serverDevice() {
        List<Device> devices = InjectionRepository.provideDeviceRepository().getMyDeviceList().blockingFirst();
        assertEquals(1, devices.size());
        return devices.get(0);
    }
}
