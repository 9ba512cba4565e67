/*
 * Request for the nearby-device scan, carrying only the auto-stop flag; the error string resource
 * stays 0 until set, and checkInput accepts every request.
 */
package com.milalia.tracker.device;

import com.welrevo.mvpbase.domain.UseCase;

public class NearbyDeviceRequestValue implements UseCase.RequestValues {

    private int errorMessageRes;
    private boolean isAutoStop;

    public NearbyDeviceRequestValue(boolean isAutoStop) {
        this.isAutoStop = isAutoStop;
    }

    @Override
    public int getErrorStringRes() {
        return errorMessageRes;
    }

    public void setErrorMessageRes(int errorMessageRes) {
        this.errorMessageRes = errorMessageRes;
    }

    public boolean isAutoStop() {
        return isAutoStop;
    }

    @Override
    public boolean checkInput() {
        return true;
    }
}
