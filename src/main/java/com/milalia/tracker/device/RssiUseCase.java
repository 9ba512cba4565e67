/*
 * Gets a tag's signal strength from one of two sources. It looks up MyApp's manager for the
 * scanned Bluetooth device: with no manager, or one that is not connected, it emits the scan
 * result's RSSI once. Otherwise it asks the manager and emits that answer.
 */
package com.milalia.tracker.device;

import com.milalia.tracker.MyApp;
import com.velnotix.ble.milalia.T0Manager;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * The signal strength of a tag: read over its connection when it is connected, else the one its
 * scan result carries.
 */
public class RssiUseCase extends UseCase<Integer, RssiRequestValue> {

    @Override
    protected Flowable<Integer> buildUseCaseObservable(RssiRequestValue requestValues) {
        ScanResult scanResult = requestValues.getScanResult();
        T0Manager manager = MyApp.getApplicationInstance().getMilaliaManager(scanResult.getDevice());
        if (manager == null || !manager.isConnected()) {
            return Flowable.just(scanResult.getRssi());
        }
        // Wraps the callback request in a Flowable that emits one value and then completes. A null
        // rssi counts as failure, and the callback's error is passed to onError.
        return Flowable.create(emitter -> manager.requestRssi((rssi, e) -> {
            if (rssi == null) {
                emitter.onError(e);
            } else {
                emitter.onNext(rssi);
                emitter.onComplete();
            }
        }), BackpressureStrategy.LATEST);
    }
}
