/*
 * Wraps the repository's device-list stream as a use case for the home list load.
 */
package com.milalia.tracker.home;

import com.milalia.tracker.data.Device;
import com.milalia.tracker.respository.DeviceRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

import java.util.List;

public class LoadDeviceUseCase extends UseCase<List<Device>, UseCase.RequestValues> {
    private DeviceRepository mRepository;

    public LoadDeviceUseCase(DeviceRepository repository) {
        this.mRepository = repository;
    }

    @Override
    protected Flowable<List<Device>> buildUseCaseObservable(RequestValues values) {
        // The request values are ignored, so the null that HomePresenter supplies is accepted.
        return mRepository.getMyDeviceList();
    }
}
