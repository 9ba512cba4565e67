package com.milalia.tracker.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milalia.tracker.Injection;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.R;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.DeviceEvent;
import com.milalia.tracker.databinding.ActivityDeviceSettingsBinding;
import com.milalia.tracker.util.DialogUtils;
import com.velnotix.ble.milalia.T0Manager;
import com.welrevo.mvpbase.presentation.BaseActivity;
import com.welrevo.mvpbase.presentation.lce.ToolbarManager;

/**
 * The tracker's button: its work mode and what a click, a double click, a long press and a triple
 * click do. Each change goes to the tracker first and, once it is taken, to the server.
 */
public class DeviceSettingsActivity extends BaseActivity<EditDeviceContract.View, EditDeviceContract.Presenter>
        implements EditDeviceContract.View {

    private static final String EXTRA_MAC = "mac";

    ActivityDeviceSettingsBinding binding;
    Device device;
    T0Manager milaliaManager;
    String[] workModes;
    String[] funcs;
    /**
     * The function rows and their titles, by DeviceEvent's HOT_KEY_CALL_* value.
     */
    TextView[] funcViews;
    private static final int[] FUNC_TITLES = {R.string.click, R.string.long_press, R.string.double_click,
            R.string.triple_click};

    public static Intent getIntent(Context context, String mac) {
        return new Intent(context, DeviceSettingsActivity.class).putExtra(EXTRA_MAC, mac);
    }

    @Override
    public EditDeviceContract.Presenter createPresenter() {
        return new EditDevicePresenter(Injection.provideEditDeviceUseCase(), Injection.provideUnbindDeviceUseCase());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ToolbarManager.with(this)
                .title(getString(R.string.device_settings))
                .setNavigationIcon(R.mipmap.back, v -> finish());
        workModes = getResources().getStringArray(R.array.screens_hot_key_work_modes);
        funcs = getResources().getStringArray(R.array.screens_hot_key_funcs);
        funcViews = new TextView[]{binding.deviceSettingsCallClick, binding.deviceSettingsCallLongPress,
                binding.deviceSettingsCallDoubleClick, binding.deviceSettingsCallTripleClick};
        View[] funcLayouts = {binding.deviceSettingsCallClickLayout, binding.deviceSettingsCallLongPressLayout,
                binding.deviceSettingsCallDoubleClickLayout, binding.deviceSettingsCallTripleClickLayout};
        binding.deviceSettingsWorkModeLayout.setOnClickListener(v -> DialogUtils.showAlertTimeListDialog(this,
                getString(R.string.work_mode), workModes, (dialog, which) -> setWorkMode(which)));
        for (int i = 0; i < funcLayouts.length; i++) {
            final int call = i;
            funcLayouts[i].setOnClickListener(v -> DialogUtils.showAlertTimeListDialog(this,
                    getString(FUNC_TITLES[call]), funcs, (dialog, which) -> setFunc(call, which)));
        }

        String mac = getIntent().getStringExtra(EXTRA_MAC);
        milaliaManager = MyApp.getApplicationInstance().getMilaliaManager(mac);
        getPresenter().loadDevice(mac);
        queryTracker();
    }

    /**
     * Shows what the tracker itself holds, when it is connected.
     */
    private void queryTracker() {
        if (device == null || milaliaManager == null || !milaliaManager.isConnected()) {
            return;
        }
        milaliaManager.queryHotKeyWorkMode((mode, e) -> runOnUiThread(() -> {
            if (mode != null) {
                device.setDeviceHotKeyWorkMode(mode);
                showDevice(device);
            }
        }));
        for (int i = 0; i < funcViews.length; i++) {
            final int call = i;
            milaliaManager.queryHotKeyFunc(call, (func, e) -> runOnUiThread(() -> {
                if (func != null) {
                    putFunc(call, func);
                    showDevice(device);
                }
            }));
        }
    }

    private void setWorkMode(int mode) {
        if (milaliaManager == null || !milaliaManager.isConnected()) {
            showToast(R.string.unconnect);
            return;
        }
        milaliaManager.setHotKeyWorkMode(mode, (done, e) -> runOnUiThread(() -> {
            if (done) {
                device.setDeviceHotKeyWorkMode(mode);
                getPresenter().editDevice(device);
            } else {
                showToast(R.string.unconnect);
            }
        }));
    }

    private void setFunc(int call, int func) {
        if (milaliaManager == null || !milaliaManager.isConnected()) {
            showToast(R.string.unconnect);
            return;
        }
        milaliaManager.setHotKeyFunc(call, func, (done, e) -> runOnUiThread(() -> {
            if (done) {
                putFunc(call, func);
                getPresenter().editDevice(device);
            } else {
                showToast(R.string.unconnect);
            }
        }));
    }

    private void putFunc(int call, int func) {
        switch (call) {
            case DeviceEvent.HOT_KEY_CALL_CLICK:
                device.setDeviceHotKeyClickFunc(func);
                break;
            case DeviceEvent.HOT_KEY_CALL_LONG_PRESS:
                device.setDeviceHotKeyLongPressFunc(func);
                break;
            case DeviceEvent.HOT_KEY_CALL_DOUBLE_CLICK:
                device.setDeviceHotKeyDoubleClickFunc(func);
                break;
            case DeviceEvent.HOT_KEY_CALL_TRIPLE_CLICK:
                device.setDeviceHotKeyTripleClickFunc(func);
                break;
        }
    }

    @Override
    public void showDevice(Device device) {
        if (device == null) {
            finish();
            return;
        }
        this.device = device;
        binding.deviceSettingsWorkMode.setText(label(workModes, device.getDeviceHotKeyWorkMode()));
        funcViews[DeviceEvent.HOT_KEY_CALL_CLICK].setText(label(funcs, device.getDeviceHotKeyClickFunc()));
        funcViews[DeviceEvent.HOT_KEY_CALL_LONG_PRESS].setText(label(funcs, device.getDeviceHotKeyLongPressFunc()));
        funcViews[DeviceEvent.HOT_KEY_CALL_DOUBLE_CLICK].setText(label(funcs, device.getDeviceHotKeyDoubleClickFunc()));
        funcViews[DeviceEvent.HOT_KEY_CALL_TRIPLE_CLICK].setText(label(funcs, device.getDeviceHotKeyTripleClickFunc()));
    }

    /**
     * The values are the labels' positions (DeviceEvent's HOT_KEY_WORK_MODE_* and HOT_KEY_FUNC_*).
     */
    private static String label(String[] labels, int value) {
        return value >= 0 && value < labels.length ? labels[value] : String.valueOf(value);
    }

    @Override
    public void onDeviceUnbound() {
    }

    @Override
    public Context getActivityContext() {
        return this;
    }
}
