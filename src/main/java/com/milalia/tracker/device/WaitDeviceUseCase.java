package com.milalia.tracker.device;

import com.milalia.tracker.data.DeviceEvent;
import com.milalia.tracker.respository.DeviceRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * Emits the events of the given tags while the user presses one to pair it ("Prepare").
 */
public class WaitDeviceUseCase extends UseCase<DeviceEvent, WaitDeviceRequestValue> {

    private DeviceRepository deviceRepository;

    public WaitDeviceUseCase(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    /**
     * Emits the repository's events only for the tags found before this starts; the list is passed
     * on as the request value holds it.
     */
    @Override
    protected Flowable<DeviceEvent> buildUseCaseObservable(WaitDeviceRequestValue requestValues) {
        return deviceRepository.waitDevice(requestValues.getScanResults());
    }
}
