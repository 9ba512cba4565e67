package com.milalia.tracker.device.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.milalia.tracker.Injection;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.R;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.databinding.ActivityDeviceAlertBinding;
import com.milalia.tracker.device.EditDeviceContract;
import com.milalia.tracker.device.EditDevicePresenter;
import com.milalia.tracker.util.DialogUtils;
import com.velnotix.ble.milalia.T0Manager;
import com.welrevo.mvpbase.presentation.BaseActivity;
import com.welrevo.mvpbase.presentation.lce.ToolbarManager;

/**
 * The tracker's own alert when it loses the phone, and how long it rings. Each change goes to the
 * tracker first and, once it is taken, to the server.
 */
public class DeviceAlertActivity extends BaseActivity<EditDeviceContract.View, EditDeviceContract.Presenter>
        implements EditDeviceContract.View, CompoundButton.OnCheckedChangeListener {

    private static final String EXTRA_MAC = "mac";

    ActivityDeviceAlertBinding binding;
    Device device;
    T0Manager milaliaManager;

    public static Intent getIntent(Context context, String mac) {
        return new Intent(context, DeviceAlertActivity.class).putExtra(EXTRA_MAC, mac);
    }

    @Override
    public EditDeviceContract.Presenter createPresenter() {
        return new EditDevicePresenter(Injection.provideEditDeviceUseCase(), Injection.provideUnbindDeviceUseCase());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceAlertBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ToolbarManager.with(this)
                .title(getString(R.string.device_alert))
                .setNavigationIcon(R.mipmap.back, v -> finish());
        binding.connect.setOnCheckedChangeListener(this);
        binding.timeLayout.setOnClickListener(v -> {
            int[] times = getResources().getIntArray(R.array.screens_alert_times);
            DialogUtils.showAlertTimeListDialog(this, getString(R.string.alert_time),
                    getResources().getStringArray(R.array.screens_alert_time_labels),
                    (dialog, which) -> setAlertTime(times[which]));
        });

        String mac = getIntent().getStringExtra(EXTRA_MAC);
        milaliaManager = MyApp.getApplicationInstance().getMilaliaManager(mac);
        getPresenter().loadDevice(mac);
        queryTracker();
    }

    /**
     * Shows what the tracker itself holds, when it is connected.
     */
    private void queryTracker() {
        if (device == null || !isConnected()) {
            return;
        }
        milaliaManager.queryAlertEnabled((enabled, e) -> runOnUiThread(() -> {
            if (enabled != null) {
                device.setIsDeviceDisconnectAlert(enabled ? 1 : 0);
                showDevice(device);
            }
        }));
        milaliaManager.queryAlertTime((time, e) -> runOnUiThread(() -> {
            if (time != null) {
                device.setDeviceDisconnectAlertTime(time);
                showDevice(device);
            }
        }));
    }

    private boolean isConnected() {
        return milaliaManager != null && milaliaManager.isConnected();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked == device.isDeviceDisconnectAlert()) {
            return;
        }
        if (!isConnected()) {
            showToast(R.string.unconnect);
            showDevice(device);
            return;
        }
        milaliaManager.setAlertEnabled(isChecked, (done, e) -> runOnUiThread(() -> {
            if (done) {
                device.setIsDeviceDisconnectAlert(isChecked ? 1 : 0);
                getPresenter().editDevice(device);
            } else {
                showToast(R.string.unconnect);
                showDevice(device);
            }
        }));
    }

    private void setAlertTime(int seconds) {
        if (!isConnected()) {
            showToast(R.string.unconnect);
            return;
        }
        milaliaManager.setAlertTime(seconds, (done, e) -> runOnUiThread(() -> {
            if (done) {
                device.setDeviceDisconnectAlertTime(seconds);
                getPresenter().editDevice(device);
            } else {
                showToast(R.string.unconnect);
            }
        }));
    }

    @Override
    public void showDevice(Device device) {
        if (device == null) {
            finish();
            return;
        }
        // Set first: onCheckedChanged compares the switch with it, so showing it sends nothing.
        this.device = device;
        binding.connect.setChecked(device.isDeviceDisconnectAlert());
        binding.time.setText(getString(R.string.screens_format_seconds, device.getDeviceDisconnectAlertTime()));
    }

    @Override
    public void onDeviceUnbound() {
    }

    @Override
    public Context getActivityContext() {
        return this;
    }
}
