package com.milalia.tracker.device.alert;

import android.os.Bundle;

import com.milalia.tracker.databinding.DialogAlertBinding;
import com.milalia.tracker.respository.NotifyManager;
import com.welrevo.mvpbase.presentation.BaseActivity;
import com.welrevo.mvpbase.presentation.BlankPresenter;
import com.welrevo.mvpbase.util.SoundUtils;

/**
 * Shown while a tracker calls the phone and the alert tone plays (AlertReceiver, NotifyManager);
 * closing it, by a tap, back or a touch outside, stops the tone.
 */
public class DialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogAlertBinding binding = DialogAlertBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A tap anywhere on the dialog closes it through finish(), the same path back and an
        // outside touch take, so the tone stops.
        binding.getRoot().setOnClickListener(v -> finish());
    }

    @Override
    public void finish() {
        // Cleared before the screen below resumes: MainActivity opens this dialog again while the
        // flag is set.
        NotifyManager.isAlerting = false;
        // The tone stops after the flag is cleared and before the activity closes.
        SoundUtils.getInstance().stop();
        super.finish();
    }

    @Override
    public BlankPresenter createPresenter() {
        // This screen has no presenter work, so the shared blank instance is enough.
        return BlankPresenter.INSTANCE;
    }
}
