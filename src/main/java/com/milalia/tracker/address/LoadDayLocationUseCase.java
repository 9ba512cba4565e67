/*
 * Turns a day-location request into the repository's loadDayLocation stream for the request's date
 * and device id.
 */
package com.milalia.tracker.address;

import com.milalia.tracker.data.DayLocation;
import com.milalia.tracker.respository.DeviceRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

import java.util.List;

public class LoadDayLocationUseCase extends UseCase<List<DayLocation>, LoadDayLocationRequestValue> {

    private DeviceRepository deviceRepository;

    public LoadDayLocationUseCase(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Override
    protected Flowable<List<DayLocation>> buildUseCaseObservable(LoadDayLocationRequestValue requestValues) {

        return deviceRepository.loadDayLocation(requestValues.getDate(), requestValues.getDeviceId());
    }
}
