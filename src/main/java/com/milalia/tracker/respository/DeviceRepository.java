/*
 * Device operations the rest of the app uses, mixing server calls, local cache updates and
 * Bluetooth work; every method returns a Flowable. DeviceRepositoryImpl forwards the plain server
 * calls to DeviceApi and the Bluetooth ones to BluUtil. It adds cache upkeep around listing,
 * adding, deleting and syncing.
 */
package com.milalia.tracker.respository;

import android.bluetooth.BluetoothDevice;

import com.google.gson.JsonObject;
import com.milalia.tracker.data.DayLocation;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.DeviceEvent;
import com.milalia.tracker.data.Location;
import com.milalia.tracker.device.DeviceSoftwareInfo;

import io.reactivex.Flowable;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public interface DeviceRepository {
    Flowable<List<Device>> getMyDeviceList();

    /**
     * Takes a MAC address, which becomes either a serial number for the server or the target of a
     * Bluetooth bind, depending on the account.
     */
    Flowable<Device> addDevice(String mac, String name, String avatarUrl);

    Flowable<Device> editDevice(
            String did,
            String name,
            String avatarUrl,
            String disconnectPhoneAlertSound,
            String disconnectPhoneAlertTime,
            String disconnectPhoneRepeatNotify,
            String reconnectPhoneAlert,
            String findModel,
            String deviceDisconnectAlert,
            String deviceDisconnectAlertTime,
            String deviceHotKeyWorkMode,
            String deviceHotKeyClickFunc,
            String deviceHotKeyDoubleClickFunc,
            String deviceHotKeyLongPressFunc,
            String deviceHotKeyTripleClickFunc);

    Flowable<JsonObject> deleteDevice(String did);

    Flowable<List<Location>> locationHistory(String did, String start, String end);

    Flowable<JsonObject> reportLocation(String logs);

    /**
     * isAutoStop is passed through to BluUtil.loadNearbyDevice.
     */
    Flowable<List<ScanResult>> loadNearbyDevice(boolean isAutoStop);

    Flowable<DeviceEvent> connectDevice(BluetoothDevice device);

    Flowable<DeviceEvent> waitDevice(List<ScanResult> devices);

    Flowable<JsonObject> syncMiDevice();

    Flowable<Device> sync(String mac, String name, String avatarUrl);

    /**
     * timeSrc picks the month, and the result groups that month's cached locations by day.
     */
    Flowable<List<DayLocation>> loadDayLocation(long timeSrc, int did);

    Flowable<DeviceSoftwareInfo> checkDeviceVersion(int did);
}
