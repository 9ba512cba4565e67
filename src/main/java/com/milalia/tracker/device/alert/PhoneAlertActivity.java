package com.milalia.tracker.device.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.milalia.tracker.R;
import com.milalia.tracker.device.EditDeviceActivity;
import com.milalia.tracker.util.DialogUtils;
import com.welrevo.mvpbase.presentation.lce.ToolbarManager;

/**
 * How the phone alerts when it loses a tracker: the sound, how long, whether it repeats, and
 * whether it tells when the tracker is back. The settings are kept with the device, on the server
 * and in the cache that NotifyManager reads.
 */
public class PhoneAlertActivity extends EditDeviceActivity {

    @BindView(R.id.time)
    TextView timeTv;
    @BindView(R.id.audio)
    TextView audioTv;
    @BindView(R.id.repeat)
    SwitchCompat repeatSwitch;
    @BindView(R.id.reconnect)
    SwitchCompat reconnectSwitch;

    /**
     * Labels of the alert sounds. A device's audio index is a position in this array.
     */
    String[] sounds;

    public static Intent getIntent(Context context, String mac) {
        return getIntent(context, PhoneAlertActivity.class, mac);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_alert);
        ToolbarManager.with(this)
                .title(getString(R.string.phone_alert))
                .setNavigationIcon(R.mipmap.back, v -> finish());
        // Read before loadDevice, because showSettings labels the sound from this array.
        sounds = getResources().getStringArray(R.array.screens_alert_sounds);
        // Views are bound before loadDevice, because showSettings writes to them.
        ButterKnife.bind(this);
        loadDevice();
    }

    /**
     * Both rows open a picker. The choice is written to the device and saved at once, with no
     * confirm step.
     */
    @OnClick({R.id.audio_layout, R.id.time_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_layout:
                // The position is the audio index: 1 rings (NotifyManager's loss alert).
                DialogUtils.showAlertTimeListDialog(this, getString(R.string.alert_sound), sounds,
                        (dialog, which) -> {
                            device.setAudioIndex(which);
                            // Every setting saves the whole device object, so each edit also
                            // carries the other settings as they stand now.
                            getPresenter().editDevice(device);
                        });
                break;
            case R.id.time_layout:
                pickAlertTime(seconds -> {
                    device.setAlertTime(seconds);
                    getPresenter().editDevice(device);
                });
                break;
        }
    }

    @OnCheckedChanged({R.id.repeat, R.id.reconnect})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Showing the device sets the switches too; only a change of the device's value is saved.
        if (buttonView == repeatSwitch && isChecked != device.isRepeatAlert()) {
            device.setIsRepeatAlert(isChecked ? 1 : 0);
            getPresenter().editDevice(device);
        } else if (buttonView == reconnectSwitch && isChecked != device.isReconnectAlert()) {
            device.setIsReconnectAlert(isChecked ? 1 : 0);
            getPresenter().editDevice(device);
        }
    }

    @Override
    protected void showSettings() {
        audioTv.setText(label(sounds, device.getAudioIndex()));
        timeTv.setText(getString(R.string.screens_format_seconds, device.getAlertTime()));
        // These calls fire onCheckedChanged, which saves nothing while the switch equals the
        // device's value.
        repeatSwitch.setChecked(device.isRepeatAlert());
        reconnectSwitch.setChecked(device.isReconnectAlert());
    }
}
