package com.milalia.tracker.device;

import com.milalia.tracker.data.Device;
import com.welrevo.mvpbase.domain.UseCase;

/**
 * The account's device a request is about (to edit, unbind or check for firmware); any value
 * passes.
 */
public class DeviceRequestValue implements UseCase.RequestValues {

    private Device device;

    public DeviceRequestValue(Device device) {
        this.device = device;
    }

    @Override
    public int getErrorStringRes() {
        // No error text, since checkInput never fails.
        return 0;
    }

    @Override
    public boolean checkInput() {
        // The device is not checked. A null device fails only when a use case reads it.
        return true;
    }

    public Device getDevice() {
        return device;
    }
}
