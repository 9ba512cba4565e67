/*
 * Carries one BLE connection event for a device: an event name from the string constants below, an
 * optional payload from the Nordic BLE library's Data type, and the device's MAC and name. The
 * payload's first byte is read as an opcode, which callers compare with the APP_MNRW_* constants;
 * isAuthSuccess checks one specific reply. getDisplayName looks the MAC up in the DeviceCacheImpl
 * singleton, so on a cache miss it can read the whole device table from the database.
 * getOpCodeByCall derives hot-key opcodes with arithmetic, and the IntDef annotations let lint
 * limit int arguments to their listed constants.
 */
package com.milalia.tracker.data;

import androidx.annotation.IntDef;

import com.milalia.tracker.data.cache.DeviceCacheImpl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import no.nordicsemi.android.ble.data.Data;

/**
 * 设备连接事件
 */

public class DeviceEvent {

    /**
     * Event names are plain strings, so they must be compared with equals; setEvent accepts any
     * other string too.
     */
    public static final String AUTH_SUCCESS = "AuthSuccess";
    public static final String CONNECTING = "Connecting";
    public static final String CONNECTED = "Connected";
    public static final String PREPARE = "Prepare";
    public static final String SERVICES_DISCOVERED = "ServicesDiscovered";
    public static final String DEVICE_READY = "DeviceReady";
    public static final String BONDING_REQUIRED = "BondingRequired";
    public static final String BONDED = "Bonded";
    public static final String BATTERY = "Battery";
    public static final String RSSI = "Rssi";
    public static final String DATA_SENT = "DataSent";
    public static final String DATA_RECEIVED = "DataReceived";
    public static final String DISCONNECTED = "Disconnected";
    public static final String DISCONNECTING = "Disconnecting";
    public static final String ERROR = "Error";
    public static final String BONDING_FAILED = "BondingFailed";
    public static final String LINK_LOSS_OCCURRED = "LinkLossOccurred";
    public static final String DEVICE_NOT_SUPPORTED = "DeviceNotSupported";
    public static final String INVALID_DATA_RECEIVED = "InvalidDataReceived";

    private String event;
    /**
     * Raw payload, null when a shorter constructor is used; with null, getOpCode returns 0 and
     * isAuthSuccess returns false.
     */
    private Data data;
    /**
     * Key that getDisplayName uses to find the stored device.
     */
    private String mac;
    private String name;

    /**
     * Each shorter constructor passes null for the omitted trailing arguments and delegates to the
     * four-argument one.
     */
    public DeviceEvent() {
        this(null, null);
    }

    public DeviceEvent(String event) {
        this(event, null);
    }

    public DeviceEvent(String event, Data data) {
        this(event, data, null);
    }

    public DeviceEvent(String event, Data data, String mac) {
        this(event, data, mac, null);
    }

    public DeviceEvent(String event, Data data, String mac, String name) {
        this.event = event;
        this.data = data;
        this.mac = mac;
        this.name = name;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    /**
     * Prefers the name of the device stored under this MAC and falls back to the name given at
     * construction only when the cache holds no device for it.
     */
    public String getDisplayName() {
        Device device = DeviceCacheImpl.getInstance().quickGetDevice(mac);
        return device != null ? device.getName() : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOpCode() {
        // Reads byte 0 as unsigned (0 to 255); a missing payload gives 0, the same value as
        // APP_MNRW_UNDEFINED.
        return data != null ? data.getIntValue(Data.FORMAT_UINT8, 0) : 0;
    }

    public boolean isAuthSuccess() {
        // True only when byte 0 is the auth-result opcode 0x0B and byte 1 equals 1: payload 0B 01
        // succeeds, while 0B 00 or any other first byte fails.
        return data != null &&
                data.getIntValue(Data.FORMAT_UINT8, 0) == APP_MNRW_TX_AUTH_RESULT &&
                data.getIntValue(Data.FORMAT_UINT8, 1) == 1;
    }

    /**
     * Source-only IntDef: lint checks that opType arguments are one of the three values, and
     * nothing is checked at runtime.
     */
    @IntDef({OP_TYPE_QUERY, OP_TYPE_RECEIVE, OP_TYPE_SET})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OpType {
    }

    /**
     * 查询消息类型
     */
    public static final int OP_TYPE_QUERY = 0;
    /**
     * 接收设备发送的消息
     */
    public static final int OP_TYPE_RECEIVE = 1;
    /**
     * 设置设备属性
     */
    public static final int OP_TYPE_SET = 2;

    /**
     * 发送权限认证指令
     */
    public static final byte APP_MNRW_TX_AUTH_SEQ = (byte) 0xFE;
    /**
     * 设置手机警报状态
     */
    public static final byte APP_MNRW_TX_SET_PHONE_ALERT_STATUS = (byte) 0x01;
    /**
     * 设备警报状态
     */
    public static final byte APP_MNRW_TX_DEVICE_ALERT_STATUS = (byte) 0x02;
    /**
     * 设置设备警报状态
     */
    public static final byte APP_MNRW_RX_SET_DEVICE_ALERT_STATUS = (byte) 0x03;
    /**
     * 设置最大警报时间
     */
    public static final byte APP_MNRW_RX_SET_MAX_ALERT_TIME = (byte) 0x04;
    /**
     * 请求最大警报时间
     */
    public static final byte APP_MNRW_RX_REQ_MAX_ALERT_TIME = (byte) 0x05;
    /**
     * 响应请求最大的警戒时间
     */
    public static final byte APP_MNRW_TX_MAX_ALERT_TIME = (byte) 0x06;
    public static final byte APP_MNRW_RX_REQ_DEVICE_DISCONNECTED_ALERT = (byte) 0x07;
    public static final byte APP_MNRW_TX_DEVICE_DISCONNECTED_ALERT = (byte) 0x08;
    /**
     * 设备断开连接警报
     */
    public static final byte APP_MNRW_RX_DEVICE_DISCONNECTED_ALERT = (byte) 0x09;
    /**
     * 请求权限认证
     */
    public static final byte APP_MNRW_RX_AUTH_REQ = (byte) 0x0A;
    /**
     * 权限认证结果
     */
    public static final byte APP_MNRW_TX_AUTH_RESULT = (byte) 0x0B;
    /**
     * 请求系统时间
     */
    public static final byte APP_MNRW_RX_REQ_SYSTEM_TIME = (byte) 0x0C;
    /*
     * 设置系统时间
     */
    public static final byte APP_MNRW_RX_SET_SYSTEM_TIME = (byte) 0x0D;
    /*
     * 发送系统时间
     */
    public static final byte APP_MNRW_TX_SYSTEM_TIME = (byte) 0x0E;
    /**
     * 请求系统唤醒间隔
     */
    public static final byte APP_MNRW_RX_REQ_SYSTEM_WAKE_INTERVAL = (byte) 0x0F;
    /*
     * 设置系统唤醒间隔
     */
    public static final byte APP_MNRW_RX_SET_SYSTEM_WAKE_INTERVAL = (byte) 0x10;
    /*
     * 发送系统唤醒间隔
     */
    public static final byte APP_MNRW_TX_SYSTEM_WAKE_INTERVAL = (byte) 0x11;
    /*
     * 设置断开连接
     */
    public static final byte APP_MNRW_RX_SET_DISCONNECTED = (byte) 0x14;

    /**
     * 根据按键操作和消息类型计算hotKey功能opCode
     */
    public static byte getOpCodeByCall(@HotKeyCall int call, @OpType int opType) {
        // Each hot-key call owns three consecutive codes from 0x18 (24), ordered query, receive,
        // set. Example: double click (2) with set (2) gives 2*3+24+2 = 32 = 0x20, which is
        // APP_MNRW_RX_SET_HOT_KEY_DOUBLE_CLICK_FUNC; click with query gives 0x18. Inputs outside
        // the IntDef ranges are not rejected and simply produce other bytes.
        return (byte) (call * 3 + 24 + opType);
    }

    /**
     * 未定义opCode
     */
    public static final byte APP_MNRW_UNDEFINED = (byte) 0x00;
    /**
     * 请求HotKey工作模式
     */
    public static final byte APP_MNRW_RX_REQ_HOT_KEY_WORK_MODE = (byte) 0x15;
    /*
     * 设置HotKey工作模式
     */
    public static final byte APP_MNRW_RX_SET_HOT_KEY_WORK_MODE = (byte) 0x17;
    /*
     * 发送HotKey工作模式
     */
    public static final byte APP_MNRW_TX_HOT_KEY_WORK_MODE = (byte) 0x16;
    /**
     * 请求HotKey点击模式功能
     */
    public static final byte APP_MNRW_RX_REQ_HOT_KEY_CLICK_FUNC = (byte) 0x18;
    /*
     * 设置HotKey点击功能
     */
    public static final byte APP_MNRW_RX_SET_HOT_KEY_CLICK_FUNC = (byte) 0x1A;
    /*
     * 发送HotKey点击功能
     */
    public static final byte APP_MNRW_TX_HOT_KEY_CLICK_FUNC = (byte) 0x19;
    /**
     * 请求HotKey点击模式位置
     */
    public static final byte APP_MNRW_RX_REQ_HOT_KEY_CLICK_POSITION = (byte) 0x24;
    /*
     * 设置HotKey点击模式位置
     */
    public static final byte APP_MNRW_RX_SET_HOT_KEY_CLICK_POSITION = (byte) 0x26;
    /*
     * 发送HotKey点击模式位置
     */
    public static final byte APP_MNRW_TX_HOT_KEY_CLICK_POSITION = (byte) 0x25;
    /**
     * 请求HotKey长按模式功能
     */
    public static final byte APP_MNRW_RX_REQ_HOT_KEY_LONG_PRESS_FUNC = (byte) 0x1B;
    /*
     * 设置HotKey长按模式功能
     */
    public static final byte APP_MNRW_RX_SET_HOT_KEY_LONG_PRESS_FUNC = (byte) 0x1D;
    /*
     * 发送HotKey长按模式功能
     */
    public static final byte APP_MNRW_TX_HOT_KEY_LONG_PRESS_FUNC = (byte) 0x1C;
    /**
     * 请求HotKey双击模式功能
     */
    public static final byte APP_MNRW_RX_REQ_HOT_KEY_DOUBLE_CLICK_FUNC = (byte) 0x1E;
    /*
     * 设置HotKey双击模式功能
     */
    public static final byte APP_MNRW_RX_SET_HOT_KEY_DOUBLE_CLICK_FUNC = (byte) 0x20;
    /*
     * 发送HotKey双击模式功能
     */
    public static final byte APP_MNRW_TX_HOT_KEY_DOUBLE_CLICK_FUNC = (byte) 0x1F;
    /**
     * 请求HotKey三击模式功能
     */
    public static final byte APP_MNRW_RX_REQ_HOT_KEY_TRIPLE_CLICK_FUNC = (byte) 0x21;
    /*
     * 设置HotKey三击模式功能
     */
    public static final byte APP_MNRW_RX_SET_HOT_KEY_TRIPLE_CLICK_FUNC = (byte) 0x23;
    /*
     * 发送HotKey三击模式功能
     */
    public static final byte APP_MNRW_TX_HOT_KEY_TRIPLE_CLICK_FUNC = (byte) 0x22;
    /*
     * 设置连接间隔
     */
    public static final byte APP_MNRW_RX_SET_CONNECT_INTERVAL = (byte) 0x12;
    /*
     * 设置蜂鸣模式
     */
    public static final byte APP_MNRW_RX_SET_BEEP_MODE_X = (byte) 0x13;

    @IntDef({HOT_KEY_CALL_CLICK, HOT_KEY_CALL_LONG_PRESS, HOT_KEY_CALL_DOUBLE_CLICK, HOT_KEY_CALL_TRIPLE_CLICK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HotKeyCall {
    }

    /**
     * Order matters: getOpCodeByCall multiplies these indexes by 3, giving blocks 0x18–0x1A,
     * 0x1B–0x1D, 0x1E–0x20 and 0x21–0x23, which match the *_FUNC constants above. The
     * click-position codes 0x24–0x26 come after these blocks and are never produced by that
     * method.
     */
    public static final int HOT_KEY_CALL_CLICK = 0;
    public static final int HOT_KEY_CALL_LONG_PRESS = 1;
    public static final int HOT_KEY_CALL_DOUBLE_CLICK = 2;
    public static final int HOT_KEY_CALL_TRIPLE_CLICK = 3;

    /**
     * Allowed hot-key work modes, checked by lint only.
     */
    @IntDef({HOT_KEY_WORK_MODE_OFF, HOT_KEY_WORK_MODE_CUSTOM, HOT_KEY_WORK_MODE_BUTTON})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HotKeyWorkMode {
    }

    /**
     * 工作模式相关
     */
    public static final int HOT_KEY_WORK_MODE_OFF = 0;
    public static final int HOT_KEY_WORK_MODE_CUSTOM = 1;
    public static final int HOT_KEY_WORK_MODE_BUTTON = 2;

    /**
     * Functions that can be assigned to a hot-key call. 0x00 means none is set, and the values run
     * without gaps from 0x00 to 0x08.
     */
    @IntDef({HOT_KEY_FUNC_NO_SET, HOT_KEY_FUNC_VOLUME_UP, HOT_KEY_FUNC_VOLUME_DOWN,
            HOT_KEY_FUNC_SWIPE_UP, HOT_KEY_FUNC_SWIPE_DOWN, HOT_KEY_FUNC_SWIPE_LEFT,
            HOT_KEY_FUNC_SWIPE_RIGHT, HOT_KEY_FUNC_CLICK, HOT_KEY_FUNC_DOUBLE_CLICK
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface HotKeyFunc {
    }

    /**
     * 功能相关
     */
    public static final int HOT_KEY_FUNC_NO_SET = 0x00;
    public static final int HOT_KEY_FUNC_VOLUME_UP = 0x01;
    public static final int HOT_KEY_FUNC_VOLUME_DOWN = 0x02;
    public static final int HOT_KEY_FUNC_SWIPE_UP = 0x03;
    public static final int HOT_KEY_FUNC_SWIPE_DOWN = 0x04;
    public static final int HOT_KEY_FUNC_SWIPE_LEFT = 0x05;
    public static final int HOT_KEY_FUNC_SWIPE_RIGHT = 0x06;
    public static final int HOT_KEY_FUNC_CLICK = 0x07;
    public static final int HOT_KEY_FUNC_DOUBLE_CLICK = 0x08;
}
