package com.milalia.tracker.device;

import com.google.gson.JsonObject;
import com.milalia.tracker.respository.DeviceRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * Removes a device from the account (and, once the server confirms, from the local cache).
 */
public class UnbindDeviceUseCase extends UseCase<JsonObject, DeviceRequestValue> {

    private DeviceRepository deviceRepository;

    public UnbindDeviceUseCase(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Override
    protected Flowable<JsonObject> buildUseCaseObservable(DeviceRequestValue requestValues) {
        // The server knows the device by its numeric id, sent as a string and not by MAC, so the
        // request must carry a device.
        return deviceRepository.deleteDevice(String.valueOf(requestValues.getDevice().getId()));
    }
}
