/*
 * Sends a location report: getLocationLogs runs when the stream is built, so the report's times
 * are taken at that point, and the resulting string goes to the repository, which emits a
 * JsonObject.
 */
package com.milalia.tracker.device;

import com.google.gson.JsonObject;
import com.milalia.tracker.respository.DeviceRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

public class ReportDeviceUseCase extends UseCase<JsonObject, ReportDeviceRequestValue> {

    private DeviceRepository deviceRepository;

    public ReportDeviceUseCase(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Override
    protected Flowable<JsonObject> buildUseCaseObservable(ReportDeviceRequestValue requestValues) {
        return deviceRepository.reportLocation(requestValues.getLocationLogs());
    }
}
