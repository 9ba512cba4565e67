/*
 * Opened with a tracker's serial number, the screen reads the device from the cache and finishes
 * at once if there is none. Otherwise it shows the device through the inherited showDevice, which
 * keeps it in the device field that every handler uses. Taps open the linked screens with the
 * device's MAC or id. Renaming, unbinding and the radar switch go through the presenter, and each
 * save reloads the device into the screen whether it succeeds or fails. When the screen restarts,
 * it reloads the device by MAC.
 */
package com.milalia.tracker.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.milalia.tracker.MyApp;
import com.milalia.tracker.Navigator;
import com.milalia.tracker.R;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.cache.DeviceCacheImpl;
import com.milalia.tracker.databinding.ActivityDeviceDetailBinding;
import com.milalia.tracker.databinding.DeviceDetailCardBinding;
import com.milalia.tracker.util.DialogUtils;
import com.milalia.tracker.util.LoginBroadcastHelper;
import com.welrevo.mvpbase.presentation.lce.ToolbarManager;
import com.welrevo.mvpbase.util.TextUtils;

/**
 * One tracker: its card (ring it, its signal and address), radar mode, the way to its alerts,
 * button settings, location history and the manual; its menu renames or unbinds it.
 */
public class DeviceDetailActivity extends EditDeviceActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String EXTRA_SN = "sn";

    ActivityDeviceDetailBinding binding;
    DeviceDetailCardBinding cardBinding;

    public static Intent getIntent(Context context, String sn) {
        return new Intent(context, DeviceDetailActivity.class).putExtra(EXTRA_SN, sn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The first lookup goes by serial number; the later reloads, in onRestart and after saves,
        // go by MAC through the presenter.
        Device device = DeviceCacheImpl.getInstance().getDeviceBySn(getIntent().getStringExtra(EXTRA_SN));
        if (device == null) {
            finish();
            return;
        }
        // The card inflated device_detail_card (its cardLayout) as its only child.
        cardBinding = DeviceDetailCardBinding.bind(binding.deviceCarView.getChildAt(0));
        binding.deviceCarView.initData(device);
        initToolbar();
        // The card's address-history link shares this listener with the screen's rows, so it opens
        // the same history screen as history_address.
        for (View view : new View[]{binding.alert, binding.connect, binding.deviceSettings,
                binding.historyAddress, binding.manual, cardBinding.addressHistory}) {
            view.setOnClickListener(this);
        }
        binding.radarMode.setOnCheckedChangeListener(this);
        // This runs showSettings, which sets the switch to the saved radar mode. The switch's
        // listener is already attached, but onCheckedChanged finds no difference and saves
        // nothing.
        showDevice(device);
    }

    /**
     * Back from the alert and button screens, which save their own copies: the device as saved, so
     * that a later change here doesn't send their settings back as they were.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getPresenter().loadDevice(device.getMac());
    }

    private void initToolbar() {
        ToolbarManager.with(this).setNavigationIcon(R.mipmap.back, v -> finish());
        ImageView menuView = findViewById(R.id.menu);
        menuView.setVisibility(View.VISIBLE);
        menuView.setImageResource(R.mipmap.menu_more);
        menuView.setOnClickListener(this);
    }

    @Override
    protected void showSettings() {
        ToolbarManager.with(this).title(device.getName());
        cardBinding.deviceName.setText(device.getName());
        binding.radarMode.setChecked(device.isRadarMode());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A value equal to the device's own means the change came from showSettings rather than
        // the user, so nothing is saved.
        if (isChecked == device.isRadarMode()) {
            return;
        }
        // Radar mode mutes the tracker's calls and its loss and reconnect alerts.
        if (isChecked) {
            DialogUtils.showMuteNoticeDialog(this);
        }
        // Radar mode goes only to the server here, stored as 1 or 0; either way the presenter then
        // reloads the device, and showSettings sets the switch again.
        device.setIsRadarMode(isChecked ? 1 : 0);
        getPresenter().editDevice(device);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu:
                // The items of R.array.device_menu: rename, unbind.
                DialogUtils.showDeviceMenuOption(this, (dialog, which) -> {
                    // Position 0 renames; any other position unbinds, with no confirmation step in
                    // this code.
                    if (which == 0) {
                        rename();
                    } else {
                        getPresenter().unbindDevice(device);
                    }
                });
                break;
            case R.id.alert:
                // The alert row opens the phone-alert screen and the connect row the device-alert
                // screen; both are given the MAC address.
                Navigator.navigateToPhoneAlert(this, device.getMac());
                break;
            case R.id.connect:
                Navigator.navigateToDeviceAlert(this, device.getMac());
                break;
            case R.id.device_settings:
                Navigator.navigateToDeviceSettings(this, device.getMac());
                break;
            case R.id.history_address:
            case R.id.address_history:
                // History is looked up by the device's id rather than its MAC.
                Navigator.navigateToHistoryAddress(this, device.getId());
                break;
            case R.id.manual:
                Navigator.navigateToManual(this);
                break;
        }
    }

    private void rename() {
        DialogUtils.showEditDialog(this, (dialog, which) -> {
            EditText edit = ((AlertDialog) dialog).findViewById(R.id.edit);
            String name = edit.getText().toString().trim();
            // A name of only spaces trims to empty, so nothing is saved.
            if (!TextUtils.isEmpty(name)) {
                device.setName(name);
                getPresenter().editDevice(device);
            }
        });
    }

    @Override
    public void onDeviceUnbound() {
        // Drops the app's manager for this tracker's MAC before the screen closes.
        MyApp.getApplicationInstance().removeMilaliaManager(device.getMac());
        // The home list reloads on this broadcast, as after adding a tracker.
        LoginBroadcastHelper.sendLoginBroadCast(this, "");
        finish();
    }
}
