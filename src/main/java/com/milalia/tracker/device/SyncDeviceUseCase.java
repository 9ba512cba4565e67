package com.milalia.tracker.device;

import com.milalia.tracker.data.Device;
import com.milalia.tracker.respository.DeviceRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * Adds a found tag to the account and emits the account's record of it.
 */
public class SyncDeviceUseCase extends UseCase<Device, SyncDeviceRequestValue> {

    private DeviceRepository deviceRepository;

    public SyncDeviceUseCase(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    /**
     * Emits whatever DeviceRepository.sync emits for the request's MAC, name and avatar URL;
     * nothing is checked or changed here.
     */
    @Override
    protected Flowable<Device> buildUseCaseObservable(SyncDeviceRequestValue requestValues) {
        return deviceRepository.sync(requestValues.getMac(), requestValues.getName(), requestValues.getAvatarUrl());
    }
}
