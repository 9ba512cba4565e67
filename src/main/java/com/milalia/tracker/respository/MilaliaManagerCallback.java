/*
 * Turns BLE manager callbacks into DeviceEvent objects and routes them through two RxJava subjects
 * into one Flowable emitter. Each callback builds an event from its status name, null data and the
 * device's address and name, then passes it to onEmitter. onEmitter logs the event, sends
 * "Battery" events to a behavior subject, and sends every other event to NotifyManager's alert
 * check and then to a publish subject. subscribe connects both subjects to an emitter, so events
 * that arrive before it is called are dropped as unobserved.
 */
package com.milalia.tracker.respository;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import com.milalia.tracker.data.DeviceEvent;
import com.sum.xlog.core.XLog;

import io.reactivex.FlowableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import no.nordicsemi.android.ble.BleManagerCallbacks;

public class MilaliaManagerCallback implements BleManagerCallbacks {
    /**
     * Non-battery events go to a publish subject, so late subscribers miss earlier events; battery
     * events go to a behavior subject, which replays its latest value to each new subscriber.
     */
    private Subject<DeviceEvent> deviceEventSubject, deviceBatteryEventSubject;

    public void subscribe(final FlowableEmitter<DeviceEvent> emitter){

        // A single observer is shared by both subjects, so the emitter sees status and battery
        // events merged in arrival order; every forward is skipped once downstream has cancelled.
        Observer<DeviceEvent> observer = new Observer<DeviceEvent>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(@NonNull DeviceEvent deviceEvent) {
                if(!emitter.isCancelled()){
                    emitter.onNext(deviceEvent);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // An error or completion from either subject ends the emitter for both streams.
                if(!emitter.isCancelled()){
                    emitter.onError(e);
                }
            }

            @Override
            public void onComplete() {
                if(!emitter.isCancelled()){
                    emitter.onComplete();
                }
            }
        };

        // Each call to subscribe adds another observer to both subjects, so every emitter
        // subscribed so far receives each event.
        deviceEventSubject.subscribe(observer);
        deviceBatteryEventSubject.subscribe(observer);
    }

    public MilaliaManagerCallback() {
        deviceEventSubject = PublishSubject.create();
        deviceBatteryEventSubject = BehaviorSubject.create();
    }

    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {
        onEmitter(device, new DeviceEvent("Connecting", null, device.getAddress(), device.getName()));
    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {
        onEmitter(device, new DeviceEvent("Connected", null, device.getAddress(), device.getName()));
    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {
        onEmitter(device, new DeviceEvent("Disconnecting", null, device.getAddress(), device.getName()));
    }

    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device) {
        onEmitter(device, new DeviceEvent("Disconnected", null, device.getAddress(), device.getName()));
    }

    @Override
    public void onLinkLossOccurred(@NonNull BluetoothDevice device) {
        onEmitter(device, new DeviceEvent("LinkLossOccurred", null, device.getAddress(), device.getName()));
    }

    @Override
    public void onServicesDiscovered(@NonNull BluetoothDevice device, boolean optionalServicesFound) {
        // optionalServicesFound is not carried into the event.
        onEmitter(device, new DeviceEvent("ServicesDiscovered", null, device.getAddress(), device.getName()));
    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {
        onEmitter(device, new DeviceEvent("DeviceReady", null, device.getAddress(), device.getName()));
    }

    @Override
    public void onBondingRequired(@NonNull BluetoothDevice device) {
        onEmitter(device, new DeviceEvent("BondingRequired", null, device.getAddress(), device.getName()));
    }

    @Override
    public void onBonded(@NonNull BluetoothDevice device) {
        onEmitter(device, new DeviceEvent("Bonded", null, device.getAddress(), device.getName()));
    }

    @Override
    public void onBondingFailed(@NonNull BluetoothDevice device) {
        onEmitter(device, new DeviceEvent("BondingFailed", null, device.getAddress(), device.getName()));
    }

    @Override
    public void onError(@NonNull BluetoothDevice device, @NonNull String message, int errorCode) {
        // The message and errorCode are not copied into the event; subscribers only see the name
        // "Error".
        onEmitter(device, new DeviceEvent("Error", null, device.getAddress(), device.getName()));
    }

    @Override
    public void onDeviceNotSupported(@NonNull BluetoothDevice device) {
        onEmitter(device, new DeviceEvent("DeviceNotSupported", null, device.getAddress(), device.getName()));
    }

    public void onEmitter(BluetoothDevice device, DeviceEvent deviceEvent) {
        // Events named "Rssi" skip this debug line but are still routed below like any other
        // non-battery event.
        if(!"Rssi".equals(deviceEvent.getEvent()))
            XLog.d("=== 设备%s , event:%s, data:%s===", device.getName(), deviceEvent.getEvent(), deviceEvent.getData());
        if("Battery".equals(deviceEvent.getEvent())){
            // With no observers the battery event is discarded rather than stored, so the behavior
            // subject only caches values sent while someone listened. For example, a battery event
            // before subscribe is lost, and a later subscriber gets nothing until the next one.
            if(deviceBatteryEventSubject == null || !deviceBatteryEventSubject.hasObservers()){
                XLog.d("=== %s 设备无监听事件===", device.getName());
                return;
            }
            deviceBatteryEventSubject.onNext(deviceEvent);
        }else{
            // The alert check runs before the observer check, so alerts still appear when nothing
            // is subscribed.
            NotifyManager.getInstance().autoShowAlert(deviceEvent);
            if(deviceEventSubject == null || !deviceEventSubject.hasObservers()){
                XLog.d("=== %s 设备无监听事件===", device.getName());
                return;
            }
            deviceEventSubject.onNext(deviceEvent);
        }
    }
}
