/*
 * Request carrying a single scan result for a use case that needs one; the error string resource
 * stays 0 until set, and checkInput accepts every request.
 */
package com.milalia.tracker.device;

import com.welrevo.mvpbase.domain.UseCase;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class RssiRequestValue implements UseCase.RequestValues {

    private int errorMessageRes;
    private ScanResult scanResult;

    public RssiRequestValue(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    @Override
    public int getErrorStringRes() {
        return errorMessageRes;
    }

    public void setErrorMessageRes(int errorMessageRes) {
        this.errorMessageRes = errorMessageRes;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    @Override
    public boolean checkInput() {
        return true;
    }
}
