/*
 * Receiver that responds by showing the authorization login dialog from DialogUtils; ACTION_AUTH
 * holds its action string.
 */
package com.milalia.tracker.receiver;

import android.content.Context;

import com.milalia.tracker.util.DialogUtils;
import com.welrevo.mvpbase.presentation.BaseActivity;

public class MiAuthReceiver implements BaseActivity.Receiver {
    public static final String ACTION_AUTH = "renres.teacker.xiaomi.auth";

    @Override
    public void onReceive(Context context) {
        DialogUtils.showMiAuthLoginDialog(context);
    }
}
