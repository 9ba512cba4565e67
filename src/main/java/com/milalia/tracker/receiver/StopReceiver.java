/*
 * Receiver that stops the sound started by AlertReceiver, through the shared SoundUtils instance.
 */
package com.milalia.tracker.receiver;

import android.content.Context;

import com.welrevo.mvpbase.presentation.BaseActivity;
import com.welrevo.mvpbase.util.SoundUtils;

public class StopReceiver implements BaseActivity.Receiver {
    @Override
    public void onReceive(Context context) {
        SoundUtils.getInstance().stop();
    }
}
