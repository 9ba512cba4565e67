package com.milalia.tracker.device;

import android.content.Context;
import android.content.Intent;

import com.milalia.tracker.Injection;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.R;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.util.DialogUtils;
import com.velnotix.ble.common.ResultCallback;
import com.velnotix.ble.milalia.T0Manager;
import com.welrevo.mvpbase.presentation.BaseActivity;

/**
 * A screen of one tracker (the detail screen, or one of its settings opened with the MAC address):
 * it shows a copy of the cached device and saves each change through EditDevicePresenter. The
 * tracker's own settings go to the tracker first, and to the server once the tracker has taken
 * them.
 */
public abstract class EditDeviceActivity extends BaseActivity<EditDeviceContract.View, EditDeviceContract.Presenter>
        implements EditDeviceContract.View {

    /**
     * Subclasses build their intents through getIntent, which puts the MAC under this key.
     */
    private static final String EXTRA_MAC = "mac";

    protected Device device;
    protected T0Manager milaliaManager;
    /**
     * Set once a setting is sent: an answer to the queries made on opening, coming later, would
     * undo it.
     */
    private boolean changed;

    protected static Intent getIntent(Context context, Class<? extends EditDeviceActivity> screen, String mac) {
        return new Intent(context, screen).putExtra(EXTRA_MAC, mac);
    }

    @Override
    public EditDeviceContract.Presenter createPresenter() {
        return new EditDevicePresenter(Injection.provideEditDeviceUseCase(), Injection.provideUnbindDeviceUseCase());
    }

    /**
     * Shows the device and finds its tracker's manager; called once the screen's views are set up.
     */
    protected void loadDevice() {
        String mac = getIntent().getStringExtra(EXTRA_MAC);
        // Null when the app has no manager for this MAC. isConnected is then false.
        milaliaManager = MyApp.getApplicationInstance().getMilaliaManager(mac);
        // The presenter calls showDevice before this returns, so the device is set (or the screen
        // is finishing).
        getPresenter().loadDevice(mac);
    }

    /**
     * Shows the device's settings; called with the device set.
     */
    protected abstract void showSettings();

    @Override
    public void showDevice(Device device) {
        if (device == null) {
            finish();
            return;
        }
        // Set first: a switch's listener compares itself with it, so showing the device saves
        // nothing.
        this.device = device;
        showSettings();
    }

    /**
     * The tracker is asked only while it is connected.
     */
    protected boolean isConnected() {
        return device != null && milaliaManager != null && milaliaManager.isConnected();
    }

    /**
     * A query's callback: the tracker's answer goes into the device, which is shown again, unless
     * a setting was sent since.
     */
    protected <T> ResultCallback<T> whenAnswered(Answer<T> put) {
        // The views are touched on the main thread. A null answer (a failed query) leaves the
        // device as it is.
        return (answer, e) -> runOnUiThread(() -> {
            if (answer != null && !changed) {
                put.put(answer);
                showDevice(device);
            }
        });
    }

    /**
     * Sends a setting to the tracker; once the tracker has taken it, it goes into the device and is
     * saved. Otherwise the device is shown as it was.
     */
    protected void sendToTracker(TrackerCall call, Runnable put) {
        if (!isConnected()) {
            showToast(R.string.unconnect);
            showDevice(device);
            return;
        }
        // Set before sending, so even a send that fails still blocks later query answers.
        changed = true;
        call.send((done, e) -> runOnUiThread(() -> {
            if (done) {
                put.run();
                // The server is told only after the tracker has taken the setting.
                getPresenter().editDevice(device);
            } else {
                showToast(R.string.unconnect);
                showDevice(device);
            }
        }));
    }

    /**
     * Lists the alert durations; the one picked is given in seconds.
     */
    protected void pickAlertTime(Answer<Integer> picked) {
        // Times and labels must match in length and order: the label's index picks the seconds.
        int[] times = getResources().getIntArray(R.array.screens_alert_times);
        DialogUtils.showAlertTimeListDialog(this, getString(R.string.alert_time),
                getResources().getStringArray(R.array.screens_alert_time_labels),
                (dialog, which) -> picked.put(times[which]));
    }

    /**
     * A setting's label, where a value is its label's position (for instance DeviceEvent's
     * HOT_KEY_FUNC_* values).
     */
    protected static String label(String[] labels, int value) {
        // A value outside the labels, for instance 7 with four labels or -1, shows as "7" or "-1".
        return value >= 0 && value < labels.length ? labels[value] : String.valueOf(value);
    }

    /**
     * Only the detail screen unbinds a tracker.
     */
    @Override
    public void onDeviceUnbound() {
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    protected interface Answer<T> {
        void put(T answer);
    }

    /**
     * The callback gets true once the tracker has taken the setting.
     */
    protected interface TrackerCall {
        void send(ResultCallback<Boolean> callback);
    }
}
