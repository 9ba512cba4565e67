/*
 * Shows the tracker's button work mode and four press functions as labels. Each label opens a list
 * dialog, and the picked position is sent to the tracker through sendToTracker; it is saved only
 * after the tracker accepts it. Position i of FUNC_TITLES, funcViews and the row layouts is press
 * kind i, the value passed as the call to the tracker and to putFunc. The tracker is then queried
 * for its current values, but only if it is connected.
 */
package com.milalia.tracker.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milalia.tracker.R;
import com.milalia.tracker.data.DeviceEvent;
import com.milalia.tracker.databinding.ActivityDeviceSettingsBinding;
import com.milalia.tracker.util.DialogUtils;
import com.welrevo.mvpbase.presentation.lce.ToolbarManager;

/**
 * The tracker's button: its work mode and what a click, a long press, a double click and a triple
 * click do.
 */
public class DeviceSettingsActivity extends EditDeviceActivity {

    /**
     * The titles of the function rows, by DeviceEvent's HOT_KEY_CALL_* value.
     */
    private static final int[] FUNC_TITLES = {R.string.click, R.string.long_press, R.string.double_click,
            R.string.triple_click};

    ActivityDeviceSettingsBinding binding;
    String[] workModes;
    String[] funcs;
    /**
     * The function rows' values, by DeviceEvent's HOT_KEY_CALL_* value.
     */
    TextView[] funcViews;

    public static Intent getIntent(Context context, String mac) {
        return getIntent(context, DeviceSettingsActivity.class, mac);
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
        // The dialog's picked position is the work mode that is sent; if the tracker is not
        // connected or refuses it, the device is shown again unchanged.
        binding.deviceSettingsWorkModeLayout.setOnClickListener(v -> DialogUtils.showAlertTimeListDialog(this,
                getString(R.string.work_mode), workModes, (dialog, mode) -> sendToTracker(
                        callback -> milaliaManager.setHotKeyWorkMode(mode, callback),
                        () -> device.setDeviceHotKeyWorkMode(mode))));
        for (int i = 0; i < funcLayouts.length; i++) {
            // call is copied on each pass so each row's dialog and tracker command keep their own
            // index; for example, the fourth row sends call 3 with the picked function.
            final int call = i;
            funcLayouts[i].setOnClickListener(v -> DialogUtils.showAlertTimeListDialog(this,
                    getString(FUNC_TITLES[call]), funcs, (dialog, func) -> sendToTracker(
                            callback -> milaliaManager.setHotKeyFunc(call, func, callback),
                            () -> putFunc(call, func))));
        }
        // This sets milaliaManager, so isConnected below can be true only after this call. It must
        // also come after funcViews and the label arrays exist, because showing the device fills
        // them.
        loadDevice();
        if (isConnected()) {
            milaliaManager.queryHotKeyWorkMode(whenAnswered(mode -> device.setDeviceHotKeyWorkMode(mode)));
            for (int i = 0; i < funcViews.length; i++) {
                final int call = i;
                // The four function queries are sent together with the work-mode query. Each
                // answer fills one setting and redraws all labels, unless a setting was sent
                // first.
                milaliaManager.queryHotKeyFunc(call, whenAnswered(func -> putFunc(call, func)));
            }
        }
    }

    private void putFunc(int call, int func) {
        // A call outside the four HOT_KEY_CALL_* values changes nothing.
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
    protected void showSettings() {
        // label falls back to the number itself when a value has no label, so a work mode of -1
        // shows as "-1".
        binding.deviceSettingsWorkMode.setText(label(workModes, device.getDeviceHotKeyWorkMode()));
        funcViews[DeviceEvent.HOT_KEY_CALL_CLICK].setText(label(funcs, device.getDeviceHotKeyClickFunc()));
        funcViews[DeviceEvent.HOT_KEY_CALL_LONG_PRESS].setText(label(funcs, device.getDeviceHotKeyLongPressFunc()));
        funcViews[DeviceEvent.HOT_KEY_CALL_DOUBLE_CLICK].setText(label(funcs, device.getDeviceHotKeyDoubleClickFunc()));
        funcViews[DeviceEvent.HOT_KEY_CALL_TRIPLE_CLICK].setText(label(funcs, device.getDeviceHotKeyTripleClickFunc()));
    }
}
