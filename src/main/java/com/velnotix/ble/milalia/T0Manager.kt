/*
 * Drives one BLE tracker device through a Dialog SUOTA-capable manager. Commands write a one-byte
 * opcode plus a payload with sendSync, and queries wait on the shared dispatcher for the matching
 * reply opcode. Notifications from the data and battery characteristics are turned into
 * DeviceEvent objects and passed to milaliaManagerCallback, which init also registers as the GATT
 * callback. Each operation comes as a suspend function and as a callback wrapper that runs it
 * through safeCallWithTimeout with a fallback value. Authorization uses either a plain password
 * request or a sequence-numbered HMAC exchange guarded by mutex.
 */
package com.velnotix.ble.milalia

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.util.Log
import com.milalia.tracker.MyApp
import com.milalia.tracker.data.DeviceEvent
import com.milalia.tracker.respository.MilaliaManagerCallback
import com.sum.xlog.core.XLog
import com.velnotix.ble.common.DataCallback
import com.velnotix.ble.common.DataDispatcher
import com.velnotix.ble.common.ResultCallback
import com.velnotix.ble.common.ReversionCompare
import com.velnotix.ble.common.UUIDs
import com.velnotix.ble.common.bytes
import com.velnotix.ble.common.getInt
import com.velnotix.ble.common.getShort
import com.velnotix.ble.common.hmac
import com.velnotix.ble.exception.GattException
import com.velnotix.ble.ota.dialog.DialogSuotaManager
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import no.nordicsemi.android.ble.callback.RssiCallback
import no.nordicsemi.android.support.v18.scanner.ScanResult

class T0Manager(context: Context, device: BluetoothDevice) : DialogSuotaManager(context, device) {
    /**
     * Carries only battery-level notifications, apart from the main dispatcher, so that its
     * packets can be tagged "Battery" instead of being sorted by opcode.
     */
    private val batteryDispatcher = DataDispatcher()
    val milaliaManagerCallback = MilaliaManagerCallback()
    var deviceId: Int = 0
    var scanResult: ScanResult? = null
    /**
     * Held only while the sequence-numbered authorization runs; sendPassword uses tryLock, so a
     * second concurrent attempt returns false instead of waiting.
     */
    val mutex = Mutex()

    init {
        // Connection-state callbacks reach the same MilaliaManagerCallback object that receives
        // the DeviceEvents emitted below.
        setGattCallbacks(milaliaManagerCallback)
    }

    override fun log(priority: Int, message: String) {
        Log.println(priority, "", message)
    }

    /**
     * This is a getter, so each read builds a new OtaSettings from the same fixed arguments.
     */
    override val otaSettings get() = OtaSettings(0, 19, 3, 0, 1, 4)

    override fun getGattCallback() = MilaliaManagerGattCallback()

    override fun close() {
        super.close()
        // Pairs with initialize, which adds a battery callback to this dispatcher on every
        // initialization.
        batteryDispatcher.clear()
    }

    /**
     * Binds the base GATT callback to the device's RX and TX data characteristics, which feed
     * dispatcher and carry sendSync writes.
     */
    protected inner class MilaliaManagerGattCallback :
            BaseBleManagerGattCallback(UUIDs.MILALIA_DATA_RX, UUIDs.MILALIA_DATA_TX) {

        override fun initialize() {
            XLog.d("=== BluetoothGatt initialize ===")
            super.initialize()
            // Subscribes to the battery level characteristic and routes its values to
            // batteryDispatcher rather than the main dispatcher.
            listen(chars[UUIDs.BATTERY_LEVEL], batteryDispatcher, true)
            // Sorts each data packet by its first byte. An auth result whose second byte is 1
            // becomes "AuthSuccess", system-time packets are dropped, and anything else becomes
            // "DataReceived". For example, [AUTH_RESULT, 0] is not a success and is not system
            // time, so it is emitted as "DataReceived".
            dispatcher.addCallback(DataCallback {
                if (it.getByte(0) == DeviceEvent.APP_MNRW_TX_AUTH_RESULT && it.getByte(1) == 1.toByte()) {
                    milaliaManagerCallback.onEmitter(device, DeviceEvent("AuthSuccess", it, device.address, device.name))
                    return@DataCallback false
                }
                if (it.getByte(0) != DeviceEvent.APP_MNRW_TX_SYSTEM_TIME) {
                    milaliaManagerCallback.onEmitter(device, DeviceEvent("DataReceived", it, device.address, device.name))
                }
                return@DataCallback false
            })
            batteryDispatcher.addCallback(DataCallback {
                milaliaManagerCallback.onEmitter(device, DeviceEvent("Battery", it, device.address, device.name))
                return@DataCallback false
            })
            // Called here and in onServicesInvalidated, so the app notification is refreshed both
            // when the link comes up and when its services go away.
            MyApp.applicationInstance?.updateNotification()
        }

        override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            XLog.d("=== BluetoothGatt Device%s isRequiredServiceSupported ===", gatt.device)
            return super.isRequiredServiceSupported(gatt)
        }

        override fun onServicesInvalidated() {
            Log.d(javaClass.name, "=== BluetoothGatt onServicesInvalidated ===")
            super.onServicesInvalidated()
            MyApp.applicationInstance?.updateNotification()
        }

        override fun onDeviceReady() {
            super.onDeviceReady()
        }
    }

    /**
     * Returns true only when the device reports an auth result whose second byte is 1. The device
     * name derived from the MAC address decides which protocol is used.
     */
    suspend fun sendPassword(password: String): Boolean {
        XLog.d("=== 发起设备授权 ===")
        // Depends on the prefix of the name decoded from the address; the first branch also needs
        // the software version read from the device to be at least the given minimum.
        val useSeq = with(device.address.mac2Name()) {
            when {
                startsWith("") -> checkMinVersion("")
                startsWith("") || startsWith("") -> true
                else -> false
            }
        }
        val key = password.toByteArray(Charsets.UTF_8)
        return if (useSeq) {
            // Returns false at once if another authorization holds the lock, instead of queuing
            // behind it.
            if (!mutex.tryLock()) return false
            val result = try {
                // After 1000 ms the result is null, and the comparison below turns that into
                // false. The finally block releases the lock even on timeout or cancellation.
                withTimeoutOrNull(1000) {
                    sendWithSeq(key, this@T0Manager, 0)
                }
            } finally {
                mutex.unlock()
            }
            result == true
        } else {
            XLog.d("")
            // Sends the UTF-8 password bytes right after the request opcode, then waits for the
            // auth result code.
            val order = byteArrayOf(DeviceEvent.APP_MNRW_RX_AUTH_REQ) + key
            val data = dispatcher.listenForCode({ sendSync(order) },
                    DeviceEvent.APP_MNRW_TX_AUTH_RESULT)
            data.getByte(1) == 1.toByte()
        }
    }

    /**
     * Returns false when the read yields nothing or no string. Because the test is compare >= 0, a
     * version equal to the minimum passes.
     */
    private suspend fun T0Manager.checkMinVersion(s: String): Boolean {
        val data = readSync(chars[UUIDs.SOFTWARE_VERSION])
        return data?.getStringValue(0)?.run { ReversionCompare.compare(this, s) >= 0 } ?: false
    }

    // Each hex group of the address is one character of the name, in reverse order
    private fun String.mac2Name() = this.split(*charArrayOf()).asReversed().joinToString("", "") { it.toInt(16).toChar().toString() }

    /**
     * Each round sends the request opcode and seq.bytes(), then the HMAC of that prefix keyed with
     * the password, cut to 20 bytes. An auth result ends the recursion. Any other accepted reply
     * holds an int at offset 1, and the next round uses that value plus 1: a reply carrying 41
     * resends with seq 42. If that int is missing the result is false. The recursion has no bound
     * of its own; the 1000 ms timeout in sendPassword ends it.
     */
    private suspend fun sendWithSeq(key: ByteArray, manager: T0Manager, seq: Int): Boolean {
        XLog.d("=== 发起设备授权 === $seq")
        // 传递order , then hmac
        val order = byteArrayOf(DeviceEvent.APP_MNRW_RX_AUTH_REQ) + seq.bytes()
        val msg = (order + order.hmac(key)).sliceArray(0 until 20) // keep the first 20 bytes
        val data = manager.dispatcher.listenFor( {
            manager.sendSync(msg)
        }, {
            it.getByte(0) == DeviceEvent.APP_MNRW_TX_AUTH_RESULT || it.getByte(0) == DeviceEvent.APP_MNRW_TX_AUTH_SEQ
        })
        // Any reply other than the auth result carries the sequence number to retry with
        return when {
            data.getByte(0) == DeviceEvent.APP_MNRW_TX_AUTH_RESULT -> data.getByte(1) == 1.toByte()
            else -> data.getInt(1)?.let { sendWithSeq(key, manager, it + 1) } ?: false
        }
    }

    /**
     * Passes false as the fallback value for safeCallWithTimeout.
     */
    fun sendPassword(password: String, callback: ResultCallback<Boolean>?) {
        safeCallWithTimeout(callback, false) {
            sendPassword(password)
        }
    }

    suspend fun callDevice(start: Boolean) {
        XLog.d("")
        sendSync(byteArrayOf())
    }

    fun callDevice(start: Boolean, callback: ResultCallback<Boolean>?) {
        // Reports true once the suspend call returns; otherwise the fallback false is used.
        safeCallWithTimeout(callback, false) {
            callDevice(start)
            return@safeCallWithTimeout true
        }
    }

    suspend fun queryAlertEnabled(): Boolean {
        XLog.d("")
        val data = dispatcher.listenForCode({ sendSync(byteArrayOf(DeviceEvent.APP_MNRW_RX_REQ_DEVICE_DISCONNECTED_ALERT)) },
                DeviceEvent.APP_MNRW_TX_DEVICE_DISCONNECTED_ALERT)
        // Only a second byte of exactly 1 counts as enabled; any other value gives false.
        return data.getByte(1) == 1.toByte()
    }

    fun queryAlertEnabled(callback: ResultCallback<Boolean?>) {
        safeCallWithTimeout(callback, null) {
            queryAlertEnabled()
        }
    }

    suspend fun setAlertEnabled(twoWay: Boolean) {
        XLog.d("")
        sendSync(byteArrayOf())
    }

    fun setAlertEnabled(twoWay: Boolean, callback: ResultCallback<Boolean>) {
        safeCallWithTimeout(callback, false) {
            setAlertEnabled(twoWay)
            return@safeCallWithTimeout true
        }
    }

    suspend fun queryAlertTime(): Int {
        XLog.d("=== 查询设备提示时间 ===")
        val data = dispatcher.listenForCode({ sendSync(byteArrayOf(DeviceEvent.APP_MNRW_RX_REQ_MAX_ALERT_TIME)) },
                DeviceEvent.APP_MNRW_TX_MAX_ALERT_TIME)
        // Reads a 16-bit value at offset 1 as unsigned, so a short of -1 becomes 65535. The !!
        // throws if the reply is too short.
        return data.getShort(1)!!.toUShort().toInt()
    }

    fun queryAlertTime(callback: ResultCallback<Int?>) {
        safeCallWithTimeout(callback, null) {
            queryAlertTime()
        }
    }

    suspend fun setAlertTime(alertTime: Int) {
        XLog.d("=== 设置设备提示时间 ===")
        // toShort keeps only the low 16 bits: 70000 is sent as 4464.
        sendSync(byteArrayOf(DeviceEvent.APP_MNRW_RX_SET_MAX_ALERT_TIME) + alertTime.toShort().bytes())
    }

    fun setAlertTime(alertTime: Int, callback: ResultCallback<Boolean>) {
        safeCallWithTimeout(callback, false) {
            setAlertTime(alertTime)
            return@safeCallWithTimeout true
        }
    }

    suspend fun queryHotKeyWorkMode(): Int {
        XLog.d("")
        val data = dispatcher.listenForCode({ sendSync(byteArrayOf(DeviceEvent.APP_MNRW_RX_REQ_HOT_KEY_WORK_MODE)) },
                DeviceEvent.APP_MNRW_TX_HOT_KEY_WORK_MODE)
        // The byte is signed, so a reply byte of 0xFF gives -1 rather than 255.
        return data.getByte(1)!!.toInt()
    }

    fun queryHotKeyWorkMode(callback: ResultCallback<Int?>) {
        safeCallWithTimeout(callback, null) {
            queryHotKeyWorkMode()
        }
    }

    suspend fun setHotKeyWorkMode(mode: Int) {
        XLog.d("")
        sendSync(byteArrayOf(DeviceEvent.APP_MNRW_RX_SET_HOT_KEY_WORK_MODE, mode.toByte()))
    }

    fun setHotKeyWorkMode(mode: Int, callback: ResultCallback<Boolean>) {
        safeCallWithTimeout(callback, false) {
            setHotKeyWorkMode(mode)
            return@safeCallWithTimeout true
        }
    }

    suspend fun queryHotKeyFunc(call: Int): Int {
        XLog.d("=== 查询按键操作 ===")
        // The query opcode and the reply opcode are both derived from the same call value, so
        // listenForCode matches only the reply for that key.
        val data = dispatcher.listenForCode({ sendSync(byteArrayOf(DeviceEvent.getOpCodeByCall (call,DeviceEvent.OP_TYPE_QUERY))) },
                DeviceEvent.getOpCodeByCall (call,DeviceEvent.OP_TYPE_RECEIVE))
        return data.getByte(1)!!.toInt()
    }

    fun queryHotKeyFunc(call: Int, callback: ResultCallback<Int?>) {
        safeCallWithTimeout(callback, null) {
            queryHotKeyFunc(call)
        }
    }

    suspend fun setHotKeyFunc(call: Int, func: Int) {
        XLog.d("=== 设置按键操作 ===")
        // func.toByte keeps only the low 8 bits of the function value.
        sendSync(byteArrayOf(DeviceEvent.getOpCodeByCall (call,DeviceEvent.OP_TYPE_SET), func.toByte()))
    }

    fun setHotKeyFunc(call: Int, func: Int, callback: ResultCallback<Boolean>) {
        safeCallWithTimeout(callback, false) {
            setHotKeyFunc(call, func)
            return@safeCallWithTimeout true
        }
    }

    /**
     * Bridges the request queue's callbacks to a coroutine: a successful read resumes with the
     * RSSI, and a failure resumes with a GattException carrying the status.
     */
    suspend fun requestRssi() = suspendCancellableCoroutine<Int> { continuation ->
        readRssi()
                .with(RssiCallback { device, rssi -> continuation.resume(rssi) })
                .fail { device, status -> continuation.resumeWithException(GattException(status)) }
                .enqueue()
    }

    fun requestRssi(callback: ResultCallback<Int?>) {
        safeCallWithTimeout(callback, null) {
            // Passes the RSSI through, with null as the fallback value.
            return@safeCallWithTimeout requestRssi()
        }
    }
}
