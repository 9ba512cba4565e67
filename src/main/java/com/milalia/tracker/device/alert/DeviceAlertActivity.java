/*
 * Edits the tracker's own disconnect alert, using the device, manager and helpers inherited from
 * EditDeviceActivity. Each change of the switch or the time goes to the tracker through
 * sendToTracker, paired with an action that writes the same value into the device. When connected,
 * the screen also asks the tracker for both values. showSettings copies the device's values into
 * the views.
 */
package com.milalia.tracker.device.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.milalia.tracker.R;
import com.milalia.tracker.databinding.ActivityDeviceAlertBinding;
import com.milalia.tracker.device.EditDeviceActivity;
import com.welrevo.mvpbase.presentation.lce.ToolbarManager;

/**
 * The tracker's own alert when it loses the phone, and how long it rings.
 */
public class DeviceAlertActivity extends EditDeviceActivity {

    ActivityDeviceAlertBinding binding;

    /**
     * Passes this class and the MAC to the inherited builder.
     */
    public static Intent getIntent(Context context, String mac) {
        return getIntent(context, DeviceAlertActivity.class, mac);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated before any listener is attached, because the listeners below are set on the
        // binding's views.
        binding = ActivityDeviceAlertBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ToolbarManager.with(this)
                .title(getString(R.string.device_alert))
                .setNavigationIcon(R.mipmap.back, v -> finish());
        binding.connect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Showing the device sets the switch too; only a change of the device's value is sent.
            if (isChecked != device.isDeviceDisconnectAlert()) {
                // The switch state goes to the tracker as a boolean but is stored on the device as
                // 1 or 0.
                sendToTracker(callback -> milaliaManager.setAlertEnabled(isChecked, callback),
                        () -> device.setIsDeviceDisconnectAlert(isChecked ? 1 : 0));
            }
        });
        // The picked number of seconds is both sent to the tracker and stored as the device's
        // disconnect alert time.
        binding.timeLayout.setOnClickListener(v -> pickAlertTime(seconds -> sendToTracker(
                callback -> milaliaManager.setAlertTime(seconds, callback),
                () -> device.setDeviceDisconnectAlertTime(seconds))));
        // Runs after the listeners are attached, so the guard in the switch listener is what keeps
        // the displayed value from being sent back.
        loadDevice();
        // Querying needs a live connection. Without one, the screen keeps whatever loadDevice
        // provided.
        if (isConnected()) {
            milaliaManager.queryAlertEnabled(whenAnswered(enabled -> device.setIsDeviceDisconnectAlert(enabled ? 1 : 0)));
            milaliaManager.queryAlertTime(whenAnswered(time -> device.setDeviceDisconnectAlertTime(time)));
        }
    }

    @Override
    protected void showSettings() {
        binding.connect.setChecked(device.isDeviceDisconnectAlert());
        // The time is shown in seconds through a format string, so a stored 30 is displayed as
        // that string with 30 in it.
        binding.time.setText(getString(R.string.screens_format_seconds, device.getDeviceDisconnectAlertTime()));
    }
}
