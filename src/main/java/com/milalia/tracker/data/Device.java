/*
 * Describes one Bluetooth LE tracker as a Realm record keyed by its serial number sn; most
 * settings fields carry Gson JSON names. Settings are stored as ints: the on/off flags count only
 * 1 as on through their boolean helpers, while the alert times and hot-key fields hold raw values.
 * The static UUIDs identify GATT services and characteristics. isMilaliaDevice checks a scan's
 * advertised service UUIDs against the custom service. The live ScanResult is kept only in memory.
 */
package com.milalia.tracker.data;

import android.os.ParcelUuid;

import com.google.gson.annotations.SerializedName;
import com.milalia.tracker.util.StringUtil;
import com.welrevo.mvpbase.util.TextUtils;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class Device extends RealmObject implements Serializable {

    private String name;

    private String password;

    @PrimaryKey
    private String sn;

    private int uid;

    private int id;

    @SerializedName("avatar_url")
    private String avatarUrl;

    @Ignore
    private ScanResult scanResult;

    /**
     * Holds a connection state that uses the constants below.
     */
    private int status;

    /**
     * Filled lazily by getMac from sn; no setter exists.
     */
    private String mac;

    @SerializedName("last_location")
    private Location lastAddress;

    @SerializedName("disconnect_phone_alert_sound")
    private int audioIndex;

    // 查找模式
    @SerializedName("find_model")
    private int isRadarMode;

    /**
     * A flag where 1 means on; isRepeatAlert() treats any other value as off.
     */
    @SerializedName("disconnect_phone_repeat_notify")
    private int isRepeatAlert;

    @SerializedName("reconnect_phone_alert")
    private int isReconnectAlert;

    /**
     * Starts at 5 from the no-arg constructor, not 0.
     */
    @SerializedName("disconnect_phone_alert_time")
    private int alertTime;

    @SerializedName("device_disconnect_alert")
    private int isDeviceDisconnectAlert;

    @SerializedName("device_disconnect_alert_time")
    private int deviceDisconnectAlertTime;

    /**
     * These hot-key fields hold raw mode and function codes; nothing in this class interprets
     * them.
     */
    @SerializedName("device_hot_key_work_mode")
    private int deviceHotKeyWorkMode;

    @SerializedName("device_hot_key_click_func")
    private int deviceHotKeyClickFunc;

    @SerializedName("device_hot_key_double_click_func")
    private int deviceHotKeyDoubleClickFunc;

    @SerializedName("device_hot_key_long_press_func")
    private int deviceHotKeyLongPressFunc;

    @SerializedName("device_hot_key_triple_click_func")
    private int deviceHotKeyTripleClickFunc;

    /**
     * Connection states ordered from unconnected (0) through connecting (1) to connected (2).
     */
    public static final int CONNECTED = 2;

    public static final int CONNECTING = 1;

    public static final int UNCONNECTED = 0;

    /**
     * Gives three fields non-zero defaults: alert time 5, device-disconnect alert on (1), and
     * device-disconnect alert time 15. Every other int starts at 0.
     */
    public Device() {
        setAlertTime(5);
        setIsDeviceDisconnectAlert(1);
        setDeviceDisconnectAlertTime(15);
    }

    /**
     * Stops at the first advertised UUID equal to MILALIA_SERVICE_UUID. An empty array yields
     * false, and the array must not be null, since the loop iterates it directly.
     */
    public static boolean isMilaliaDevice(ParcelUuid[] parcelUuids) {
        boolean isMilalia = false;
        for (ParcelUuid parcelUuid : parcelUuids) {
            if (MILALIA_SERVICE_UUID.equals(parcelUuid.getUuid())) {
                isMilalia = true;
                break;
            }
        }
        return isMilalia;
    }

    // Service
    public static UUID MILALIA_SERVICE_UUID =
            java.util.UUID.fromString("2cbf05a8-7a0b-11e9-8f9e-2a86e4085a59");

    /**
     * Standard Bluetooth Battery Service (0x180F) written in the Bluetooth base UUID form.
     */
    public static UUID BATTERY_SERVICE_UUID =
            java.util.UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");

    /**
     * Standard Device Information Service (0x180A).
     */
    public static UUID DEVICE_INFO_SERVICE_UUID =
            java.util.UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    // Characteristic
    public static UUID MILALIA_WRITE_CHARACTERISTIC_UUID =
            java.util.UUID.fromString("2cbf05a9-7a0b-11e9-8f9e-2a86e4085a59");

    /**
     * Custom characteristic paired with MILALIA_WRITE_CHARACTERISTIC_UUID under the custom
     * service.
     */
    public static UUID MILALIA_READ_CHARACTERISTIC_UUID =
            java.util.UUID.fromString("2cbf05aa-7a0b-11e9-8f9e-2a86e4085a59");

    /**
     * Standard Battery Level characteristic (0x2A19) within the Battery Service.
     */
    public static UUID BATTERY_READ_CHARACTERISTIC_UUID =
            java.util.UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /**
     * Standard Software Revision String characteristic (0x2A28) within Device Information.
     */
    public static UUID SOFTWARE_REVISION_READ_CHARACTERISTIC_UUID =
            java.util.UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public Location getLastAddress() {
        return lastAddress;
    }

    public void setLastAddress(Location lastAddress) {
        this.lastAddress = lastAddress;
    }

    /**
     * When mac is null or empty, derives it from the bytes of sn via StringUtil.byteToMac and
     * caches it, so later calls skip the conversion. sn must be set before the first call.
     */
    public String getMac() {
        if (TextUtils.isEmpty(mac)) {
            mac = StringUtil.byteToMac(sn.getBytes());
        }
        return mac;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAudioIndex() {
        return audioIndex;
    }

    public void setAudioIndex(int audio) {
        this.audioIndex = audio;
    }

    public int getIsRadarMode() {
        return isRadarMode;
    }

    /**
     * True only for exactly 1, so stored values 0 and 2 both read as off; the other boolean
     * helpers follow the same rule.
     */
    public boolean isRadarMode() {
        return getIsRadarMode() == 1;
    }

    public void setIsRadarMode(int radarMode) {
        this.isRadarMode = radarMode;
    }

    public boolean isReconnectAlert() {
        return getIsReconnectAlert() == 1;
    }

    public int getIsReconnectAlert() {
        return isReconnectAlert;
    }

    public void setIsReconnectAlert(int alertWhenConnect) {
        this.isReconnectAlert = alertWhenConnect;
    }

    public int getIsRepeatAlert() {
        return isRepeatAlert;
    }

    public boolean isRepeatAlert() {
        return getIsRepeatAlert() == 1;
    }

    public void setIsRepeatAlert(int isAlertRepeat) {
        this.isRepeatAlert = isAlertRepeat;
    }

    public int getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(int alertTime) {
        this.alertTime = alertTime;
    }

    public int getIsDeviceDisconnectAlert() {
        return isDeviceDisconnectAlert;
    }

    /**
     * Defaults to true, because the constructor stores 1.
     */
    public boolean isDeviceDisconnectAlert() {
        return getIsDeviceDisconnectAlert() == 1;
    }

    public void setIsDeviceDisconnectAlert(int isDeviceDisconnectAlert) {
        this.isDeviceDisconnectAlert = isDeviceDisconnectAlert;
    }

    public int getDeviceDisconnectAlertTime() {
        return deviceDisconnectAlertTime;
    }

    public void setDeviceDisconnectAlertTime(int deviceDisconnectAlertTime) {
        this.deviceDisconnectAlertTime = deviceDisconnectAlertTime;
    }

    public int getDeviceHotKeyWorkMode() {
        return deviceHotKeyWorkMode;
    }

    public void setDeviceHotKeyWorkMode(int deviceHotKeyWorkMode) {
        this.deviceHotKeyWorkMode = deviceHotKeyWorkMode;
    }

    public int getDeviceHotKeyClickFunc() {
        return deviceHotKeyClickFunc;
    }

    public void setDeviceHotKeyClickFunc(int deviceHotKeyClickFunc) {
        this.deviceHotKeyClickFunc = deviceHotKeyClickFunc;
    }

    public int getDeviceHotKeyDoubleClickFunc() {
        return deviceHotKeyDoubleClickFunc;
    }

    public void setDeviceHotKeyDoubleClickFunc(int deviceHotKeyDoubleClickFunc) {
        this.deviceHotKeyDoubleClickFunc = deviceHotKeyDoubleClickFunc;
    }

    public int getDeviceHotKeyLongPressFunc() {
        return deviceHotKeyLongPressFunc;
    }

    public void setDeviceHotKeyLongPressFunc(int deviceHotKeyLongPressFunc) {
        this.deviceHotKeyLongPressFunc = deviceHotKeyLongPressFunc;
    }

    public int getDeviceHotKeyTripleClickFunc() {
        return deviceHotKeyTripleClickFunc;
    }

    public void setDeviceHotKeyTripleClickFunc(int deviceHotKeyTripleClickFunc) {
        this.deviceHotKeyTripleClickFunc = deviceHotKeyTripleClickFunc;
    }
}
