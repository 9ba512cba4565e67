/*
 * Implements DeviceRepository by combining DeviceApi calls with the device, user and location
 * caches, and with Bluetooth work through BluUtil and the XmBluetoothManager SDK. Listing replaces
 * the device cache, while deleting and syncing keep that cache and the user's device count in
 * step. Adding goes either to the server or to an SDK auth-bind, depending on the account's miId
 * and the MAC. sync chains the add, an optional server sync, a fresh device list and a
 * serial-number lookup. loadDayLocation reads only the local location cache.
 */
package com.milalia.tracker.respository;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.inuker.bluetooth.library.connect.response.BluetoothConnectStatusResponse;
import com.miot.api.bluetooth.BindStyle;
import com.miot.api.bluetooth.BluetoothDeviceConfig;
import com.miot.api.bluetooth.XmBluetoothManager;
import com.miot.bluetooth.Code;
import com.milalia.tracker.data.Account;
import com.milalia.tracker.data.DayLocation;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.DeviceEvent;
import com.milalia.tracker.data.Location;
import com.milalia.tracker.data.cache.DeviceCacheImpl;
import com.milalia.tracker.data.cache.LocationCacheImpl;
import com.milalia.tracker.data.cache.UserCacheImpl;
import com.milalia.tracker.device.DeviceSoftwareInfo;
import com.milalia.tracker.home.DeviceEmptyError;
import com.milalia.tracker.util.BluUtil;
import com.milalia.tracker.util.ComUtils;
import com.milalia.tracker.util.StringUtil;
import com.welrevo.mvpbase.domain.JobSchedule;
import com.welrevo.mvpbase.util.TextUtils;
import com.sum.xlog.core.XLog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class DeviceRepositoryImpl implements DeviceRepository {
    DeviceApi deviceApi;

    public DeviceRepositoryImpl(DeviceApi deviceApi) {
        this.deviceApi = deviceApi;
    }

    @Override
    public Flowable<List<Device>> getMyDeviceList() {
        // The cache is cleared and refilled before the empty check, so an empty list leaves the
        // cache empty and then fails with DeviceEmptyError.
        return deviceApi.getMyDeviceList().map(devices -> {
            DeviceCacheImpl.getInstance().destroy();
            DeviceCacheImpl.getInstance().put(devices);
            if (devices.isEmpty()) {
                throw new DeviceEmptyError();
            }
            return devices;
        });
    }

    @Override
    public Flowable<Device> addDevice(String mac, String name, String avatarUrl) {
        return UserCacheImpl.getInstance().get().flatMap(account -> {
            // The SDK path needs a non-empty miId and a MAC that ends in neither listed suffix.
            // Every other case, including a null account, registers the device with the server by
            // serial number. The SDK result is then moved onto the JobSchedule scheduler.
            if (account != null &&
                    account.getMiId() != null && !account.getMiId().isEmpty()
                    && !mac.endsWith("31:54") && !mac.endsWith("34:54")) {
                return xiaomiAddDevice(mac)
                        .observeOn(JobSchedule.getInstance().getScheduler());
            } else {
                String sn = StringUtil.macToSn(mac);
                return deviceApi.addDevice(sn, "示例防丢器", avatarUrl);
            }
        });

    }

    /**
     * Stops any running scan and waits 1.5 s, blocking the subscribing thread, before the bind. It
     * clears the stored token for the MAC, applies a fixed model, product id and strong bind
     * style, then starts bleStandardAuthBind. Only onCallback drives the Flowable; the other
     * callbacks just log.
     */
    public Flowable<Device> xiaomiAddDevice(String mac) {
        return Flowable.create(emitter -> {
                    //停止蓝牙扫描
                    BluUtil.getInstance().stopSearch();
                    Thread.sleep(1500);

                    BluetoothDeviceConfig config = new BluetoothDeviceConfig();
                    config.model = "minuo.tracker.lm001";
                    config.productId = 1298;
                    config.bindStyle = BindStyle.STRONG;
                    XmBluetoothManager.getInstance().clearLocalToken(mac);
                    XmBluetoothManager.getInstance().setDeviceConfig(config);
                    XmBluetoothManager.getInstance().bleStandardAuthBind(mac, new BluetoothConnectStatusResponse() {
                        @Override
                        public void onConnectResponse(int i, Bundle bundle) {
                            XLog.d("=== xiaomi add device onConnectResponse code:%s, bundle:%s ===", Code.toString(i), bundle.toString());
                        }

                        @Override
                        public void onAuthResponse(int i, Bundle bundle) {
                            XLog.d("=== xiaomi add device onAuthResponse code:%s, bundle:%s ===", Code.toString(i), bundle.toString());
                        }

                        @Override
                        public void onBindResponse(int i, Bundle bundle) {
                            XLog.d("=== xiaomi add device onBindResponse code:%s, bundle:%s ===", Code.toString(i), bundle.toString());
                        }

                        @Override
                        public void onCallback(int i, Bundle bundle) {
                            XLog.d("=== xiaomi add device onCallback code:%s, bundle:%s ===", Code.toString(i), bundle.toString());
                            // Code 0 emits a blank Device, then disconnects and clears the token
                            // again before completing; sync later reads the real record from the
                            // server list.
                            if (i == 0) {     //认证绑定成功
                                emitter.onNext(new Device());
                                XmBluetoothManager.getInstance().disconnect(mac);
                                XmBluetoothManager.getInstance().clearLocalToken(mac);
                                emitter.onComplete();
                            } else {   //认证绑定失败
                                // Any other code fails the stream, with the code's text as the
                                // message.
                                emitter.onError(new Throwable(Code.toString(i)));
                            }
                        }
                    });
                },
                BackpressureStrategy.LATEST);
    }

    @Override
    public Flowable<Device> editDevice(String did, String name, String avatarUrl,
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
                                       String deviceHotKeyTripleClickFunc
    ) {
        return deviceApi.editDevice(did, name, avatarUrl,
                disconnectPhoneAlertSound,
                disconnectPhoneAlertTime,
                disconnectPhoneRepeatNotify,
                reconnectPhoneAlert,
                findModel,
                deviceDisconnectAlert,
                deviceDisconnectAlertTime,
                deviceHotKeyWorkMode,
                deviceHotKeyClickFunc,
                deviceHotKeyDoubleClickFunc,
                deviceHotKeyLongPressFunc,
                deviceHotKeyTripleClickFunc
        );
    }

    @Override
    public Flowable<JsonObject> deleteDevice(String did) {
        // The cache entry is removed and the user's device count lowered only after the server
        // call succeeds, so a failed call changes neither.
        return deviceApi.deleteDevice(did)
                .map(jsonObject -> {
                    DeviceCacheImpl.getInstance().removeDevice(did);
                    UserCacheImpl.getInstance().deviceNumberChange(-1);
                    return jsonObject;
                });
    }

    @Override
    public Flowable<List<Location>> locationHistory(String did, String start, String end) {
        // Each returned location is stamped with the requested did; a null or empty list passes
        // through unchanged.
        return deviceApi.locationHistory(did, start, end).map(locations -> {
            if (locations != null && !locations.isEmpty()) {
                for (Location location : locations) {
                    location.setDid(did);
                }
            }
            return locations;
        });
    }

    @Override
    public Flowable<JsonObject> reportLocation(String logs) {
        return deviceApi.reportLocation(logs);
    }

    @Override
    public Flowable<List<ScanResult>> loadNearbyDevice(boolean isAutoStop) {
        return BluUtil.getInstance().loadNearbyDevice(isAutoStop);
    }

    @Override
    public Flowable<DeviceEvent> connectDevice(BluetoothDevice device) {
        return BluUtil.getInstance().androidConnect(device);
    }

    @Override
    public Flowable<DeviceEvent> waitDevice(List<ScanResult> devices) {
        return BluUtil.getInstance().waitDevice(devices);
    }

    @Override
    public Flowable<JsonObject> syncMiDevice() {
        // blockingFirst blocks the calling thread for the first cached account and falls back to a
        // new Account if none is emitted. Without a non-empty miId, no request is made and an
        // empty JsonObject is returned.
        Account account = UserCacheImpl.getInstance().get().blockingFirst(new Account());
        if (account != null && account.getMiId() != null && !account.getMiId().isEmpty()) {
            return deviceApi.sync("android");
        }
        return Flowable.just(new JsonObject());
    }

    @Override
    public Flowable<Device> sync(String mac, String name, String avatarUrl) {
        // First the device is added. With a miId, the server sync follows and its reply is
        // replaced by a blank Device; otherwise the added device passes on.
        return addDevice(mac, name, avatarUrl).flatMap((device -> {
            Account account = UserCacheImpl.getInstance().get().blockingFirst(new Account());
            if (account != null && account.getMiId() != null && !account.getMiId().isEmpty()) {
                return deviceApi.sync("android").map((data -> new Device()));
            }
            return Flowable.just(device);
        }))
                .flatMap(data -> {
                    // The added value is dropped and the device is found again in a fresh list.
                    // That refresh also rebuilds the device cache and fails with DeviceEmptyError
                    // if the list is empty.
                    return getMyDeviceList();
                }).map(myDeviceList -> {
                    // Matches on the serial number derived from the MAC, the same conversion
                    // addDevice uses; with no match, a blank Device is returned.
                    Device targetDevice = new Device();
                    String sn = StringUtil.macToSn(mac);
                    for (Device device : myDeviceList) {
                        if (sn.equals(device.getSn())) {
                            targetDevice = device;
                            break;
                        }
                    }
                    return targetDevice;
                }).map(device -> {
                    // Only a device with a serial number is cached and counted, so a missed match
                    // does not raise the device count.
                    if (device != null && !TextUtils.isEmpty(device.getSn())) {
                        DeviceCacheImpl.getInstance().insertDevice(device);
                        UserCacheImpl.getInstance().deviceNumberChange(1);
                    }
                    return device;
                });

    }

    @Override
    public Flowable<List<DayLocation>> loadDayLocation(long timeSrc, int did) {
        // times holds the month's start and end from ComUtils, and both the cache query and the
        // day buckets use this range.
        long[] times = ComUtils.getMonthRange(timeSrc);
        return Flowable.create((FlowableEmitter<List<Location>> emitter) -> {
            // Read from the local cache only; no server call is made.
            List<Location> locations = LocationCacheImpl.getInstance().getLocationByDate(times[0], times[1], did);
            XLog.d("=== 获取到Location数据 %s 条===", locations != null ? locations.size() : 0);
            emitter.onNext(locations);
        }, BackpressureStrategy.LATEST).map(locations -> {
            // One bucket per day of the month, filled by each location's day index.
            List<DayLocation> dayLocations = DayLocation.createDayLocationFromMonth(times[0], times[1]);
            for (Location location : locations) {
                // getTime is multiplied by 1000 before indexing against times[0], and indexes past
                // the last bucket are dropped.
                int index = ComUtils.getDayIndex(location.getTime() * 1000l, times[0]);
                if (index < dayLocations.size()) {
                    DayLocation dayLocation = dayLocations.get(index);
                    dayLocation.addLocation(location);
                }
            }
            return dayLocations;
        });
    }

    @Override
    public Flowable<DeviceSoftwareInfo> checkDeviceVersion(int did) {
        return deviceApi.checkDeviceVersion(did);
    }
}
