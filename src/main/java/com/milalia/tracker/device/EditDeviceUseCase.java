/*
 * Turns the device in the request values into the string arguments of the repository's edit call
 * and returns that call's Flowable unchanged. The only state is the repository given at
 * construction, so one instance can build any number of edits.
 */
package com.milalia.tracker.device;

import com.milalia.tracker.data.Device;
import com.milalia.tracker.respository.DeviceRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * Saves a device's name, avatar and alert and hot key settings on the server and emits the
 * server's record.
 */
public class EditDeviceUseCase extends UseCase<Device, DeviceRequestValue> {

    /**
     * Supplied by the constructor and never replaced; the edit call goes through it.
     */
    private DeviceRepository deviceRepository;

    public EditDeviceUseCase(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Override
    protected Flowable<Device> buildUseCaseObservable(DeviceRequestValue requestValues) {
        // The whole record is sent, not only the field that changed, so every setting goes to the
        // server with the device's current value.
        Device device = requestValues.getDevice();
        // Every argument is a String, so their order must match editDevice's parameters exactly:
        // swapping two still compiles but sends values under the wrong fields. Numeric settings go
        // as decimal text through String.valueOf, so an alert time of 30 is sent as "30".
        return deviceRepository.editDevice(String.valueOf(device.getId()),
                device.getName(),
                device.getAvatarUrl(),
                String.valueOf(device.getAudioIndex()),
                String.valueOf(device.getAlertTime()),
                String.valueOf(device.getIsRepeatAlert()),
                String.valueOf(device.getIsReconnectAlert()),
                String.valueOf(device.getIsRadarMode()),
                String.valueOf(device.getIsDeviceDisconnectAlert()),
                String.valueOf(device.getDeviceDisconnectAlertTime()),
                String.valueOf(device.getDeviceHotKeyWorkMode()),
                String.valueOf(device.getDeviceHotKeyClickFunc()),
                String.valueOf(device.getDeviceHotKeyDoubleClickFunc()),
                String.valueOf(device.getDeviceHotKeyLongPressFunc()),
                String.valueOf(device.getDeviceHotKeyTripleClickFunc()));
    }
}
