/*
 * Turns a connect request into a stream of device events by passing the request's Bluetooth device
 * to the device repository.
 */
package com.milalia.tracker.device;

import com.milalia.tracker.data.DeviceEvent;
import com.milalia.tracker.respository.DeviceRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

public class ConnectDeviceUseCase extends UseCase<DeviceEvent, ConnectDeviceRequestValue> {
    private DeviceRepository deviceRepository;

    public ConnectDeviceUseCase(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Override
    protected Flowable<DeviceEvent> buildUseCaseObservable(ConnectDeviceRequestValue requestValue) {
        // Whatever emission, threading and error behaviour the repository's Flowable has is passed
        // through unchanged.
        return deviceRepository.connectDevice(requestValue.getBluetoothDevice());
    }
}
