/*
 * Turns a scan request into the repository's nearby-device stream, passing on only the request's
 * auto-stop flag; each emission is a list of scan results.
 */
package com.milalia.tracker.device;

import com.milalia.tracker.respository.DeviceRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class NearbyDeviceUseCase extends UseCase<List<ScanResult>, NearbyDeviceRequestValue> {

    private DeviceRepository deviceRepository;

    public NearbyDeviceUseCase(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Override
    protected Flowable<List<ScanResult>> buildUseCaseObservable(NearbyDeviceRequestValue requestValues) {
        return deviceRepository.loadNearbyDevice(requestValues.isAutoStop());
    }
}
