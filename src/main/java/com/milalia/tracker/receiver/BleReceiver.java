package com.milalia.tracker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.milalia.tracker.respository.ScanResultCallback;
import com.sum.xlog.core.XLog;

import java.util.ArrayList;

/**
 * Receives batched BLE scan results that the platform delivers through the android.bluetooth.le
 * extras.
 */
public class BleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A missing int extra reads as 0. The callback type and error code are only logged.
        int type = bundle.getInt("android.bluetooth.le.extra.CALLBACK_TYPE");
        XLog.d("=== BleReceiver type=%d ===", type);
        int errorCode = bundle.getInt("android.bluetooth.le.extra.ERROR_CODE");
        XLog.d("=== BleReceiver errorCode=%d ===", errorCode);
        // 获取到list集合
        ArrayList scanRecordList = intent.getParcelableArrayListExtra(
                "android.bluetooth.le.extra.LIST_SCAN_RESULT");
        // A null or empty list is not forwarded.
        if (scanRecordList != null && !scanRecordList.isEmpty()) {
            ScanResultCallback.getInstance().onBatchScanResults(scanRecordList);
        }

    }
}
