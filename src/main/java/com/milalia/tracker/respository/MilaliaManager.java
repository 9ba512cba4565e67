/*
 * Drives one Bluetooth LE tracker through the Nordic BleManager. It first checks that the device
 * offers the required characteristics, then reads and subscribes to them, then sends command
 * frames to the write characteristic and forwards incoming data as DeviceEvent objects to a shared
 * MilaliaManagerCallback. Service discovery fills the characteristic fields and
 * isServiceSupported, and initialize relies on them. The software revision read during initialize
 * picks the password scheme: either a plain frame, or an HMAC-SHA1 challenge and response. In the
 * second scheme the device sends a counter that MilaliaDataCallback answers with the password
 * saved in the password field.
 */
package com.milalia.tracker.respository;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.DeviceEvent;
import com.sum.xlog.core.XLog;
import com.velnotix.ble.common.ReversionCompare;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.DataSentCallback;
import no.nordicsemi.android.ble.callback.RssiCallback;
import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class MilaliaManager extends BleManager {
    private ScanResult scanResult;

    private MilaliaManagerCallback milaliaManagerCallback;

    /**
     * Set only in isRequiredServiceSupported; it gates initialize and decides whether the GATT
     * cache is cleared on disconnect.
     */
    private boolean isServiceSupported;

    private BluetoothGattCharacteristic mWriteCharacteristic, mReadCharacteristic,
            mBatteryReadCharacteristic, mSoftwareRevisionReadCharacteristic;

    /**
     * The password is kept so that a later counter challenge can be answered; reversion holds the
     * software revision string read from the device.
     */
    private String password, reversion;
    RssiDataCallBack rssiDataCallBack;

    private int did;
    /**
     * The callback is built before setGattCallbacks so that the library and every data callback
     * report to the same instance.
     */
    public MilaliaManager(final Context context) {
        super(context);
        milaliaManagerCallback = new MilaliaManagerCallback();
        initCallback();
    }

    private void initCallback() {
        setGattCallbacks(milaliaManagerCallback);
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    @Override
    protected boolean shouldClearCacheWhenDisconnected() {
        // When the required characteristic was not found, the cache is cleared so that the next
        // connection runs service discovery again instead of reusing the same services.
        return !isServiceSupported;
    }

    @Override
    public void log(int priority, String message) {
        // Every library log message goes to debug level under one tag, whatever its priority.
        Log.d("Blu", message);
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return new BleManagerGattCallback() {

            @Override
            protected boolean isOptionalServiceSupported(@NonNull BluetoothGatt gatt) {
                return super.isOptionalServiceSupported(gatt);
            }

            @Override
            protected void initialize() {
                XLog.d("=== BluetoothGatt initialize ===");
                // Nothing is read or subscribed unless discovery found a writable write
                // characteristic.
                if (isServiceSupported) {

                    MilaliaDataCallback milaliaDataCallback = new MilaliaDataCallback(milaliaManagerCallback);
                    BatteryDataCallback batteryDataCallback = new BatteryDataCallback(milaliaManagerCallback);
                    RevisionDataCallback revisionDataCallback = new RevisionDataCallback();
                    rssiDataCallBack = new RssiDataCallBack(milaliaManagerCallback);

                    // Notification handlers are registered before notifications are enabled so
                    // that the first notification already has a handler.
                    setNotificationCallback(mReadCharacteristic).with(milaliaDataCallback);
                    setNotificationCallback(mBatteryReadCharacteristic).with(batteryDataCallback);

                    // The reads run in queue order; the software revision read stores reversion,
                    // which sendPassword later checks, so passwords sent before it completes see
                    // no revision.
                    readCharacteristic(mWriteCharacteristic).with(milaliaDataCallback).enqueue();
                    readCharacteristic(mReadCharacteristic).with(milaliaDataCallback).enqueue();
                    readCharacteristic(mBatteryReadCharacteristic).with(batteryDataCallback).enqueue();
                    readCharacteristic(mSoftwareRevisionReadCharacteristic).with(revisionDataCallback).enqueue();

                    enableNotifications(mReadCharacteristic).with(milaliaDataCallback).enqueue();
                    enableNotifications(mBatteryReadCharacteristic).with(batteryDataCallback).enqueue();
                }
            }

            @Override
            protected boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
                // Looks up the tracker, battery and device information services; a missing service
                // leaves its characteristic fields as they were.
                XLog.d("=== BluetoothGatt Device%s isRequiredServiceSupported ===", gatt.getDevice());
                BluetoothGattService milaliaService = gatt.getService(Device.MILALIA_SERVICE_UUID);
                BluetoothGattService batteryService = gatt.getService(Device.BATTERY_SERVICE_UUID);
                BluetoothGattService informationService = gatt.getService(Device.DEVICE_INFO_SERVICE_UUID);

                if (milaliaService != null) {
                    mWriteCharacteristic = milaliaService.getCharacteristic(Device.MILALIA_WRITE_CHARACTERISTIC_UUID);
                    mReadCharacteristic = milaliaService.getCharacteristic(Device.MILALIA_READ_CHARACTERISTIC_UUID);
                }

                if (batteryService != null) {
                    mBatteryReadCharacteristic = batteryService.getCharacteristic(Device.BATTERY_READ_CHARACTERISTIC_UUID);
                }

                if (informationService != null) {
                    mSoftwareRevisionReadCharacteristic = informationService.getCharacteristic(Device.SOFTWARE_REVISION_READ_CHARACTERISTIC_UUID);
                }

                // Only the write property of the write characteristic decides support; the read,
                // battery and revision characteristics may stay null here.
                boolean writeRequest = false;
                if (mWriteCharacteristic != null) {
                    final int rxProperties = mWriteCharacteristic.getProperties();
                    writeRequest = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0;
                }

                isServiceSupported = writeRequest;
                return isServiceSupported;
            }

            @Override
            protected void onServicesInvalidated() {

            }

            @Override
            protected void onDeviceDisconnected() {
                XLog.d("=== BluetoothGatt onDeviceDisconnected ===");
            }
        };
    }

    private void writeInt32(byte[] buf, int offset, int val) {
        // ByteBuffer is big-endian by default, so the value 1 written at offset 1 fills bytes 1 to
        // 4 with 00 00 00 01.
        IntBuffer bb = ByteBuffer.wrap(buf, offset, 4).asIntBuffer();
        bb.put(0, val);
    }

    /**
     * Reads four bytes from offset as a big-endian int, the inverse of writeInt32; the 0xfe
     * challenge uses it to get the device's counter.
     */
    private int readInt32(byte[] buf, int offset) {
        IntBuffer bb = ByteBuffer.wrap(buf, offset, 4).asIntBuffer();
        return bb.get(0);
    }

    /**
     * hmac使用SHA1作为HASH算法，M为消息，K为设备密码byte数组
     *
     * @param M 消息
     * @param K 密钥
     */
    private byte[] hmac(byte[] M, byte[] K) throws NoSuchAlgorithmException {
        //H是哈希算法的封装，这里是sha1算法
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        // Follows the HMAC layout with a 64-byte block. Because xor pads to the longer input, a
        // key longer than 64 bytes is used as it is rather than hashed.
        int Bsize = 64;
        byte[] iKey = new byte[Bsize];

        Arrays.fill(iKey, (byte) 0x36);

        // Inner hash: SHA-1 over (key XOR 0x36 pad) followed by the message; reset clears the
        // digest before the outer pass.
        md.update(xor(iKey, K));
        byte[] temp = md.digest(M);
        md.reset();
        byte[] oKey = new byte[Bsize];
        Arrays.fill(oKey, (byte) 0x5C);
        md.update(xor(oKey, K));
        // Outer hash over (key XOR 0x5C pad) followed by the inner digest, giving a 20-byte
        // result.
        return md.digest(temp);
    }

    private byte[] xor(byte[] a, byte[] b) {
        // The shorter array counts as zero-filled, so xor of a 64-byte pad and a 6-byte key gives
        // 64 bytes, with bytes 6 to 63 equal to the pad.
        byte[] out = new byte[Math.max(a.length, b.length)];
        for (int i = 0; i < out.length; i++) {
            int a_i = i < a.length ? a[i] : 0;
            int b_i = i < b.length ? b[i] : 0;
            out[i] = (byte) (a_i ^ b_i);
        }
        return out;
    }

    public void sendPassword(String password) {
        if(mWriteCharacteristic == null)
            return;
        XLog.d("=== 发起设备授权 ===");
        // By Java precedence the revision check applies only to the first address suffix; the
        // other two suffixes always take the HMAC path.
        if(getBluetoothDevice().getAddress().endsWith("32:54") && (ReversionCompare.INSTANCE.compare(reversion, "3.0.2_101") >= 0)
                || getBluetoothDevice().getAddress().endsWith("34:54")
                || getBluetoothDevice().getAddress().endsWith("35:54")){
            this.password = password;
            sendPassword(password, 0);
        }else {
            // Plain scheme: opcode 0x0a followed by the password bytes in the platform default
            // charset, so "1234" gives five bytes.
            byte[] pwd = password.getBytes();
            int len = pwd.length;
            byte[] req = new byte[len + 1];
            req[0] = (byte) 0x0a;
            System.arraycopy(pwd, 0, req, 1, len);
            Data data = new Data(req);
            writeCharacteristic(mWriteCharacteristic, data).enqueue();
        }
    }

    /**
     * Builds a 20-byte frame: byte 0 is 0x0a, bytes 1 to 4 hold count big-endian, and bytes 5 to
     * 19 hold the first 15 bytes of HMAC-SHA1 over those five header bytes, keyed by the password.
     */
    public void sendPassword(String password, int count) {
        try {
            byte[] pwd = password.getBytes();
            byte[] req = new byte[5];
            // The counter is written before the opcode, but the two do not overlap, because
            // writeInt32 covers bytes 1 to 4 only.
            writeInt32(req, 1, count);
            req[0] = (byte) 0x0a;
            byte[] digest = hmac(req, pwd);
            byte[] data = new byte[20];
            System.arraycopy(req, 0, data, 0, 5);

            // The digest is cut to 15 bytes so that the header plus digest fill the 20 bytes
            // exactly.
            System.arraycopy(digest, 0, data, 5, 15);
            Data data1 = new Data(data);
            writeCharacteristic(mWriteCharacteristic, data1).enqueue();
        } catch (NoSuchAlgorithmException e) {
            XLog.e("=== 设备不支持SHA1 ===");
            // When SHA-1 is unavailable, the failure goes to the shared callback with error code 0
            // and nothing is written.
            milaliaManagerCallback.onError(getBluetoothDevice(), e.getMessage(),  0);
        }
    }

    public void callDevice(boolean on){
        if(mWriteCharacteristic == null)
            return;
        XLog.d("=== 呼叫设备 ===");
        // Byte 0 is the opcode and byte 1 is 1 for on and 0 for off; queryTwoWay, queryAlertTime
        // and setTwoWay build frames the same way.
        byte[] data = {0x03, ((byte) (on ? 0x01 : 0x00))};
        Data data1 = new Data(data);
        writeCharacteristic(mWriteCharacteristic, data1).enqueue();
    }

    public void queryTwoWay(){
        if(mWriteCharacteristic == null)
            return;
        XLog.d("=== 查询设备是否双向绑定 ===");
        byte[] data = {0x07};
        Data data1 = new Data(data);
        writeCharacteristic(mWriteCharacteristic, data1).enqueue();
    }

    public void queryAlertTime(){
        if(mWriteCharacteristic == null)
            return;
        XLog.d("=== 查询设备提示时间 ===");
        byte[] data = {0x05};
        Data data1 = new Data(data);
        writeCharacteristic(mWriteCharacteristic, data1).enqueue();
    }

    public void setTwoWay(boolean enable){
        if(mWriteCharacteristic == null)
            return;
        XLog.d("=== 设置设备双向绑定 ===");
        byte[] data = {0x09, ((byte) (enable ? 0x01 : 0x00))};
        Data data1 = new Data(data);
        writeCharacteristic(mWriteCharacteristic, data1).enqueue();
    }

    public void setAlertTime(int time){
        if(mWriteCharacteristic == null)
            return;
        XLog.d("=== 设置设备提示时间 ===");
        // Time is sent as two big-endian bytes, so 300 becomes 0x01 0x2C; bits above 16 are
        // dropped.
        byte[] data = {0x04, (byte) ((time >> 8) & 0xff), (byte) (time & 0xff)};
        Data data1 = new Data(data);
        writeCharacteristic(mWriteCharacteristic, data1).enqueue();
    }

    public void queryHotKeyWorkMode(){
        if(mWriteCharacteristic == null)
            return;
        XLog.d("=== 查询按键模式 ===");
        byte[] data = {0x15};
        Data data1 = new Data(data);
        writeCharacteristic(mWriteCharacteristic, data1).enqueue();
    }

    public void setHotKeyWorkMode(int mode){
        if(mWriteCharacteristic == null)
            return;
        XLog.d("=== 设置按键模式 ===");
        // The mode is cut to its low byte; this and setHotKeyFunc pass a raw byte array to
        // writeCharacteristic instead of wrapping it in Data.
        byte[] data = {0x17, (byte) mode};
        writeCharacteristic(mWriteCharacteristic, data).enqueue();
    }

    public void queryHotKeyFunc(int key){
        if(mWriteCharacteristic == null)
            return;
        XLog.d("=== 查询按键操作 ===");
        // The opcode depends on the key and comes from DeviceEvent; the second argument is 0 for
        // the query and 2 for the set in setHotKeyFunc.
        byte code = DeviceEvent.getOpCodeByCall(key, 0);
        byte[] data = {code};
        Data data1 = new Data(data);
        writeCharacteristic(mWriteCharacteristic, data1).enqueue();
    }

    public void setHotKeyFunc(int key, int func){
        if(mWriteCharacteristic == null)
            return;
        XLog.d("=== 设置按键操作 ===");
        byte setCode = DeviceEvent.getOpCodeByCall(key,2);
        byte[] data = {setCode, (byte) func};
        writeCharacteristic(mWriteCharacteristic, data).enqueue();
    }

    public void setDid(int did) {
        this.did = did;
    }

    public int getDid() {
        return did;
    }

    public void readBattery(){
        if(mBatteryReadCharacteristic == null)
            return;
        // Each call makes a new battery callback, and the result arrives as a "Battery" event on
        // the shared callback.
        readCharacteristic(mBatteryReadCharacteristic).with(new BatteryDataCallback(milaliaManagerCallback)).enqueue();
    }

    public MilaliaManagerCallback getMilaliaManagerCallback() {
        return milaliaManagerCallback;
    }

    public void requestRssi(){
    }

    /**
     * Stores the raw revision bytes as a string in the platform default charset; sendPassword
     * compares this string.
     */
    public final class RevisionDataCallback implements ProfileDataCallback {

        @Override
        public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
            reversion = new String(data.getValue());
        }

    }

    /**
     * Handles sends, reads and notifications on the tracker characteristics and turns them into
     * named DeviceEvent objects.
     */
    public final class MilaliaDataCallback implements DataSentCallback, DataReceivedCallback, ProfileDataCallback {
        private MilaliaManagerCallback milaliaManagerCallback;

        public MilaliaDataCallback(MilaliaManagerCallback milaliaManagerCallback) {
            this.milaliaManagerCallback = milaliaManagerCallback;
        }

        @Override
        public void onDataSent(@NonNull BluetoothDevice device, Data data) {
            onEmitter(device, new DeviceEvent("DataSent", data, device.getAddress(), device.getName()));
        }

        @Override
        public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
            // Byte 0 is the opcode, and it decides whether the frame is answered here, reported as
            // a special event, dropped or forwarded.
            byte opcode = data.getByte(0);
            if (opcode == ((byte) 0xfe)) {
                byte[] v = data.getValue();
                // An 0xfe challenge carries a big-endian counter at bytes 1 to 4; the reply uses
                // counter + 1, so a challenge of 7 is answered with a frame for count 8, and no
                // event is emitted.
                int counter = readInt32(v, 1);
                sendPassword(password, counter + 1);
                return;
            } else if(opcode == ((byte) 0x0b)){ //认证的响应
                // Byte 1 of an 0x0b response is the status; only 1 gives AuthSuccess, and any
                // other status falls through as ordinary DataReceived.
                int authcode = data.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0x01);
                if(authcode == 0x01){
                    //认证成功
                    onEmitter(device, new DeviceEvent("AuthSuccess", data, device.getAddress(), device.getName()));
                    return;
                }
            } else if(((byte)0x0e) == opcode){
                return;
            }
            // Every other opcode, and any 0x0b frame that did not succeed, reaches the callback as
            // DataReceived.
            onEmitter(device, new DeviceEvent("DataReceived", data, device.getAddress(), device.getName()));
        }

        @Override
        public void onInvalidDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
            onEmitter(device, new DeviceEvent("InvalidDataReceived", data, device.getAddress(), device.getName()));
        }

        public void onEmitter(BluetoothDevice device, DeviceEvent deviceEvent) {
            milaliaManagerCallback.onEmitter(device, deviceEvent);
        }
    }

    /**
     * Static, so it keeps no link to the manager; reads and notifications from the battery
     * characteristic become "Battery" events.
     */
    public final static class BatteryDataCallback implements DataSentCallback, DataReceivedCallback, ProfileDataCallback {
        private MilaliaManagerCallback milaliaManagerCallback;

        public BatteryDataCallback(MilaliaManagerCallback milaliaManagerCallback) {
            this.milaliaManagerCallback = milaliaManagerCallback;
        }

        @Override
        public void onDataSent(@NonNull BluetoothDevice device,  @NonNull Data data) {
            onEmitter(device, new DeviceEvent("DataSent", data, device.getAddress(), device.getName()));
        }

        @Override
        public void onDataReceived(@NonNull BluetoothDevice device,  @NonNull Data data) {
            onEmitter(device, new DeviceEvent("Battery", data, device.getAddress(), device.getName()));
        }

        @Override
        public void onInvalidDataReceived(@NonNull BluetoothDevice device,  @NonNull Data data) {
            onEmitter(device, new DeviceEvent("InvalidDataReceived", data, device.getAddress(), device.getName()));
        }

        public void onEmitter(BluetoothDevice device, DeviceEvent deviceEvent) {
            milaliaManagerCallback.onEmitter(device, deviceEvent);
        }
    }

    /**
     * The RSSI is cast to one byte in the event data, so -60 is stored as the signed byte 0xC4.
     */
    public final static class RssiDataCallBack implements RssiCallback {
        private MilaliaManagerCallback milaliaManagerCallback;

        public RssiDataCallBack(MilaliaManagerCallback milaliaManagerCallback) {
            this.milaliaManagerCallback = milaliaManagerCallback;
        }

        @Override
        public void onRssiRead(@NonNull BluetoothDevice device, int rssi) {
            milaliaManagerCallback.onEmitter(device, new DeviceEvent("Rssi", new Data(new byte[]{(byte) rssi}), device.getAddress(), device.getName()));
        }
    }
}
