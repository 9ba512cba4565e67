/*
 * Carries the date in milliseconds and the device id for a day-location load.
 */
package com.milalia.tracker.address;

import com.welrevo.mvpbase.domain.UseCase;

public class LoadDayLocationRequestValue implements UseCase.RequestValues {

    /**
     * 0 unless setErrorMessageRes is called; getErrorStringRes returns it as is.
     */
    private int errorMessageRes;

    private long date;
    private int deviceId;

    public LoadDayLocationRequestValue(long date, int deviceId) {
        this.date = date;
        this.deviceId = deviceId;
    }

    @Override
    public int getErrorStringRes() {
        return errorMessageRes;
    }

    @Override
    public boolean checkInput() {
        // Any date and device id pass, including a device id of 0.
        return true;
    }

    public void setErrorMessageRes(int errorMessageRes) {
        this.errorMessageRes = errorMessageRes;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getDeviceId() {
        return deviceId;
    }
}
