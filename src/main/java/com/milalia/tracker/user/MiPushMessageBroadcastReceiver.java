package com.milalia.tracker.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sum.xlog.core.XLog;

/**
 * Xiaomi push's commands and messages (com.xiaomi.push.command and com.xiaomi.push.message), which
 * MyApp registers when it opens the Xiaomi SDK; the app acts on none of them, it logs them.
 */
public class MiPushMessageBroadcastReceiver extends BroadcastReceiver {

    /**
     * The action tells a Xiaomi command from a message; the extras carry its content and are
     * logged as they are.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        XLog.d("=== 小米推送 %s %s ===", intent.getAction(), intent.getExtras());
    }
}
