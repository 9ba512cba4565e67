/*
 * Receives batched BLE scan results that the platform delivers as a broadcast, and logs the
 * callback type and error code from the extras. Each platform ScanResult is converted into the
 * scanner library's ScanResult, and the whole batch is handed to ScanResultCallback. Nothing is
 * forwarded when the result list is missing or empty.
 */
package com.milalia.tracker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.milalia.tracker.respository.ScanResultCallback;
import com.sum.xlog.core.XLog;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class BleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        int type = bundle.getInt("android.bluetooth.le.extra.CALLBACK_TYPE");
        XLog.d("=== BleReceiver type=%d ===", type);
        int errorCode = bundle.getInt("android.bluetooth.le.extra.ERROR_CODE");
        XLog.d("=== BleReceiver errorCode=%d ===", errorCode);
        // 获取到list集合
        ArrayList<android.bluetooth.le.ScanResult> scanRecordList = intent.getParcelableArrayListExtra(
                "android.bluetooth.le.extra.LIST_SCAN_RESULT");
        if (scanRecordList != null && !scanRecordList.isEmpty()) {
            List<ScanResult> results = new ArrayList<>();
            for (android.bluetooth.le.ScanResult platformResult : scanRecordList) {
                // The scanner library's ScanResult parcels as the platform's does, less the
                // platform's leading int that marks the device present.
                Parcel parcel = Parcel.obtain();
                platformResult.writeToParcel(parcel, 0);
                // Offset 4 skips exactly one int, the marker described above.
                parcel.setDataPosition(4);
                results.add(ScanResult.CREATOR.createFromParcel(parcel));
                // Parcels come from a shared pool, so each one is returned once its result has
                // been read.
                parcel.recycle();
            }
            ScanResultCallback.getInstance().onBatchScanResults(results);
        }

    }
}
