/*
 * Raises an alert by marking NotifyManager as alerting, bringing up DialogActivity and starting
 * the alarm sound, which StopReceiver stops.
 */
package com.milalia.tracker.receiver;

import android.content.Context;
import android.content.Intent;

import com.milalia.tracker.device.alert.DialogActivity;
import com.milalia.tracker.respository.NotifyManager;
import com.welrevo.mvpbase.presentation.BaseActivity;
import com.welrevo.mvpbase.util.SoundUtils;

public class AlertReceiver implements BaseActivity.Receiver {
    @Override
    public void onReceive(Context context) {
        NotifyManager.isAlerting = true;
        Intent dialogIntent = new Intent(context, DialogActivity.class);
        // NEW_TASK is required when starting an activity from a non-activity context.
        // REORDER_TO_FRONT brings a running DialogActivity forward instead of stacking another.
        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(dialogIntent);
        SoundUtils.getInstance().start();
    }
}
