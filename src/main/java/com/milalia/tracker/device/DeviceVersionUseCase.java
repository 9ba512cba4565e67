package com.milalia.tracker.device;

import com.milalia.tracker.respository.DeviceRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * Asks the server for the latest firmware of a device (sent as its id).
 */
public class DeviceVersionUseCase extends UseCase<DeviceSoftwareInfo, DeviceRequestValue> {

    private DeviceRepository deviceRepository;

    public DeviceVersionUseCase(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Override
    protected Flowable<DeviceSoftwareInfo> buildUseCaseObservable(DeviceRequestValue requestValues) {
        // Only the id is sent. A null device fails here.
        return deviceRepository.checkDeviceVersion(requestValues.getDevice().getId());
    }
}
