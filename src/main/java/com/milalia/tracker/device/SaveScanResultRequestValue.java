package com.milalia.tracker.device;

import com.welrevo.mvpbase.domain.UseCase;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * The scan result of a tag to keep for reconnecting it later; any value passes.
 */
public class SaveScanResultRequestValue implements UseCase.RequestValues {

    private ScanResult scanResult;

    public SaveScanResultRequestValue(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    @Override
    public int getErrorStringRes() {
        // No error text, since checkInput never fails.
        return 0;
    }

    @Override
    public boolean checkInput() {
        // The scan result is not checked. Null is passed on to the cache.
        return true;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }
}
