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

import com.milalia.tracker.Injection;
import com.milalia.tracker.R;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.device.EditDeviceContract;
import com.milalia.tracker.device.EditDevicePresenter;
import com.milalia.tracker.util.DialogUtils;
import com.welrevo.mvpbase.presentation.BaseActivity;
import com.welrevo.mvpbase.presentation.lce.ToolbarManager;

/**
 * How the phone alerts when it loses a tracker: the sound, how long, whether it repeats, and
 * whether it tells when the tracker is back. The settings are kept with the device (the server and
 * the cache that NotifyManager reads).
 */
public class PhoneAlertActivity extends BaseActivity<EditDeviceContract.View, EditDeviceContract.Presenter>
        implements EditDeviceContract.View {

    private static final String EXTRA_MAC = "mac";

    @BindView(R.id.time)
    TextView timeTv;
    @BindView(R.id.audio)
    TextView audioTv;
    @BindView(R.id.repeat)
    SwitchCompat repeatSwitch;
    @BindView(R.id.reconnect)
    SwitchCompat reconnectSwitch;

    Device device;
    String[] sounds;

    public static Intent getIntent(Context context, String mac) {
        return new Intent(context, PhoneAlertActivity.class).putExtra(EXTRA_MAC, mac);
    }

    @Override
    public EditDeviceContract.Presenter createPresenter() {
        return new EditDevicePresenter(Injection.provideEditDeviceUseCase(), Injection.provideUnbindDeviceUseCase());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_alert);
        ToolbarManager.with(this)
                .title(getString(R.string.phone_alert))
                .setNavigationIcon(R.mipmap.back, v -> finish());
        sounds = getResources().getStringArray(R.array.screens_alert_sounds);
        ButterKnife.bind(this);
        getPresenter().loadDevice(getIntent().getStringExtra(EXTRA_MAC));
    }

    @OnClick({R.id.audio_layout, R.id.time_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_layout:
                // The position is the audio index: 1 rings (NotifyManager's loss alert).
                DialogUtils.showAlertTimeListDialog(this, getString(R.string.alert_sound), sounds,
                        (dialog, which) -> {
                            device.setAudioIndex(which);
                            getPresenter().editDevice(device);
                        });
                break;
            case R.id.time_layout:
                int[] times = getResources().getIntArray(R.array.screens_alert_times);
                DialogUtils.showAlertTimeListDialog(this, getString(R.string.alert_time),
                        getResources().getStringArray(R.array.screens_alert_time_labels),
                        (dialog, which) -> {
                            device.setAlertTime(times[which]);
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
    public void showDevice(Device device) {
        if (device == null) {
            finish();
            return;
        }
        this.device = device;
        int audio = device.getAudioIndex();
        audioTv.setText(audio >= 0 && audio < sounds.length ? sounds[audio] : String.valueOf(audio));
        timeTv.setText(getString(R.string.screens_format_seconds, device.getAlertTime()));
        repeatSwitch.setChecked(device.isRepeatAlert());
        reconnectSwitch.setChecked(device.isReconnectAlert());
    }

    @Override
    public void onDeviceUnbound() {
    }

    @Override
    public Context getActivityContext() {
        return this;
    }
}
