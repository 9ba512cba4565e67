package com.milalia.tracker.device;

import com.welrevo.mvpbase.domain.UseCase;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * The tags found nearby, among which to wait for one whose button is pressed.
 */
public class WaitDeviceRequestValue implements UseCase.RequestValues {

    private List<ScanResult> scanResults;

    public WaitDeviceRequestValue(List<ScanResult> scanResults) {
        this.scanResults = scanResults;
    }

    @Override
    public int getErrorStringRes() {
        return 0;
    }

    /**
     * Any list is accepted, empty or null included, so there is no failing input and no error
     * message to give.
     */
    @Override
    public boolean checkInput() {
        return true;
    }

    public List<ScanResult> getScanResults() {
        return scanResults;
    }
}
