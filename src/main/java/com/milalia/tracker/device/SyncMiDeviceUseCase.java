package com.milalia.tracker.device;

import com.google.gson.JsonObject;
import com.milalia.tracker.respository.DeviceRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * Has the server take in the devices bound through the Xiaomi account; runs without request values.
 */
public class SyncMiDeviceUseCase extends UseCase<JsonObject, UseCase.RequestValues> {

    private DeviceRepository deviceRepository;

    public SyncMiDeviceUseCase(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    /**
     * The request values are never read, so any may be passed; the server's JSON reply is emitted
     * as it comes.
     */
    @Override
    protected Flowable<JsonObject> buildUseCaseObservable(RequestValues requestValues) {
        return deviceRepository.syncMiDevice();
    }
}
