package com.milalia.tracker.respository;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.milalia.tracker.MyApp;
import com.milalia.tracker.data.DeviceEvent;
import com.milalia.tracker.data.cache.DeviceCacheImpl;
import com.milalia.tracker.service.TrackerService;
import com.milalia.tracker.util.BluUtil;
import com.sum.xlog.core.XLog;
import com.velnotix.ble.common.BleScanner;

import io.reactivex.FlowableEmitter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * The one callback of BluUtil's tracker scan (and of the results BleReceiver is handed): each batch
 * goes to every subscribed search, a tracker in pairing mode is announced as a "Prepare" event, and
 * a bound tracker seen while the service runs makes the service reconnect the lost ones.
 */
public class ScanResultCallback extends ScanCallback {

    /**
     * Set by BluUtil.internalAndroidSearch: when true, the scan stops once it has found a bound
     * tracker (as the search that NotifyManager starts after a loss finds the lost one again), and
     * the searches subscribed to it complete.
     */
    public static boolean isAutoStop;
    /**
     * When the running scan began (set by BluUtil).
     */
    public static long lastSearchTime;

    private static ScanResultCallback mInstance;

    public static ScanResultCallback getInstance() {
        if (mInstance == null) {
            synchronized (ScanResultCallback.class) {
                if (mInstance == null) {
                    mInstance = new ScanResultCallback();
                }
            }
        }
        return mInstance;
    }

    /**
     * Copy-on-write lists: each loop walks a snapshot, so removing a cancelled emitter or
     * subscribing during a batch does not disturb it.
     */
    private final List<FlowableEmitter<List<ScanResult>>> emitters = new CopyOnWriteArrayList<>();
    private final List<FlowableEmitter<DeviceEvent>> prepareEmitters = new CopyOnWriteArrayList<>();

    private ScanResultCallback() {
    }

    public void subscribe(FlowableEmitter<List<ScanResult>> emitter) {
        emitters.add(emitter);
    }

    public void subscribePrepareDevice(FlowableEmitter<DeviceEvent> emitter) {
        prepareEmitters.add(emitter);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        // A single result goes through the same path as a batch of one.
        onBatchScanResults(Collections.singletonList(result));
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        for (FlowableEmitter<List<ScanResult>> emitter : emitters) {
            // A cancelled subscriber is dropped on the next batch, not when it cancels.
            if (emitter.isCancelled()) {
                emitters.remove(emitter);
            } else {
                emitter.onNext(results);
            }
        }
        boolean reconnect = false;
        for (ScanResult result : results) {
            BluetoothDevice device = result.getDevice();
            // Only trackers in pairing mode become Prepare events. The event carries the address
            // and the advertised name, which may be null.
            if (BleScanner.isPrepare(result)) {
                DeviceEvent event = new DeviceEvent("Prepare", null, device.getAddress(), device.getName());
                for (FlowableEmitter<DeviceEvent> emitter : prepareEmitters) {
                    if (emitter.isCancelled()) {
                        prepareEmitters.remove(emitter);
                    } else {
                        emitter.onNext(event);
                    }
                }
            }
            // Any bound tracker in the batch counts, whether or not it is in pairing mode.
            reconnect |= DeviceCacheImpl.getInstance().quickGetDevice(device.getAddress()) != null;
        }
        // Only a running foreground service is asked to reconnect, so a scan without it starts
        // nothing.
        if (reconnect && TrackerService.Companion.getForeground()) {
            XLog.d("=== 发现已绑定设备，重连 ===");
            MyApp.getAppContext().startService(new Intent(MyApp.getAppContext(), TrackerService.class)
                    .putExtra(TrackerService.EXTRA_TYPE, TrackerService.EXTRA_TYPE_RECONNECT));
        }
        // Completing the subscribers ends their searches. The list is cleared so that a later
        // batch does not emit after completion.
        if (isAutoStop && reconnect) {
            BluUtil.getInstance().stopSearch();
            for (FlowableEmitter<List<ScanResult>> emitter : emitters) {
                emitter.onComplete();
            }
            emitters.clear();
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        XLog.e("=== 扫描失败 errorCode=%d ===", errorCode);
        // Subscribers get the error code, and the list is cleared so they are not signalled twice.
        BluUtil.getInstance().stopSearch();
        for (FlowableEmitter<List<ScanResult>> emitter : emitters) {
            emitter.onError(new IllegalStateException("scan failed: " + errorCode));
        }
        emitters.clear();
    }
}
