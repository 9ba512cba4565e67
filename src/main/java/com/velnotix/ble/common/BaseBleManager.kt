/*
 * Wraps a Nordic BleManager for one device with coroutine-based connect, disconnect, read and
 * write calls. When services are discovered, the GATT callback maps every characteristic by UUID,
 * including those in included services. It then picks rx for writes and tx for notifications or
 * indications, which feed the DataDispatcher. Suspend methods turn the library's done and fail
 * callbacks into resumed or failed continuations, and reads and writes share one mutex. Callback
 * overloads run the suspend versions on an IO scope and report through ResultCallback, and close
 * drops the map, dispatcher contents and both characteristic references.
 */
package com.velnotix.ble.common

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.os.Build
import com.velnotix.ble.exception.GattException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import java.util.UUID
import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.PhyRequest
import no.nordicsemi.android.ble.data.Data

@Suppress("unused")
abstract class BaseBleManager(context: Context, val device: BluetoothDevice) : BleManager(context) {

    /**
     * Held by sendSync and readSync until done or fail fires, so a second read or write is not
     * enqueued before the previous one has finished.
     */
    private val mutex = Mutex()
    /**
     * The empty handler drops uncaught failures from coroutines launched here, such as an
     * exception thrown by a ResultCallback itself.
     */
    private val scope = CoroutineScope(Dispatchers.IO) + CoroutineExceptionHandler { _ext, _ex -> }
    internal val dispatcher: DataDispatcher = DataDispatcher()

    /**Characteristic容器 */
    internal val chars: HashMap<UUID, BluetoothGattCharacteristic> = HashMap()

    /**蓝牙通讯接收端Characteristic */
    internal var rxChar: BluetoothGattCharacteristic? = null

    /**
     * The map is keyed by UUID alone, so a UUID that appears in two services keeps whichever
     * characteristic was visited last; a null services list leaves the map unchanged.
     */
    internal fun initChars(gatt: BluetoothGatt) {
        gatt.services?.forEach { initService(it) }
    }

    private fun initService(service: BluetoothGattService) {
        // Included services are walked before the service's own characteristics, so on a UUID
        // clash the parent's characteristic overwrites the included one.
        service.includedServices?.forEach { initService(it) }
        service.characteristics?.forEach { initCharacteristic(it) }
    }

    private fun initCharacteristic(characteristic: BluetoothGattCharacteristic) {
        chars[characteristic.uuid] = characteristic
    }

    protected abstract inner class BaseBleManagerGattCallback(val rxUuid: UUID, val txUuid: UUID) :
        BleManagerGattCallback() {

        /**
         * Returns false if either UUID is absent, if rx lacks PROPERTY_WRITE, or if tx has neither
         * notify nor indicate. For example, an rx offering only write-without-response gives
         * false, yet rxChar is still assigned.
         */
        override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            initChars(gatt)
            val rx = chars[rxUuid] ?: return false
            chars[txUuid] ?: return false
            val rxProperties = rx.properties
            val rxSupported = rxProperties and BluetoothGattCharacteristic.PROPERTY_WRITE != 0
            // WRITE_TYPE_DEFAULT means write with response, so a write's done fires only after the
            // peripheral acknowledges it.
            rx.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            rxChar = rx

            val tx = chars[txUuid] ?: return false
            val txSupported = tx.properties and (BluetoothGattCharacteristic.PROPERTY_INDICATE or BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
            txChar = tx

            return rxSupported && txSupported
        }

        /**
         * The tx subscription is queued before connected turns true, so collectors of connected
         * see readiness only after incoming data has a route to the dispatcher.
         */
        override fun initialize() {
            listen(txChar, dispatcher)
            connected.value = true
        }

        override fun onServerReady(server: BluetoothGattServer) {
            super.onServerReady(server)
        }

        /**
         * Closing here empties chars, so the next connection rediscovers services instead of
         * reusing stale characteristics.
         */
        override fun onServicesInvalidated() {
            connected.value = false
            close()
        }
    }

    /**读取Characteristic */
    internal var txChar: BluetoothGattCharacteristic? = null

    override fun close() {
        super.close()
        chars.clear()
        dispatcher.clear()
        rxChar = null
        txChar = null
    }

    /**
     * Set true in initialize and false in onServicesInvalidated; these are the only writes to it
     * in this class.
     */
    val connected = MutableStateFlow(false)

    /**超时等待时间 ms */
    private val timeout = 10000L

    /**
     * Returns at once if the library already reports a connection. Otherwise the request retries
     * up to 5 times with a 100 ms delay, on the 1M PHY, within the 10000 ms timeout, and a failure
     * surfaces as a GattException with the status.
     */
    suspend fun requireConnect() {
        if (isConnected) return
        withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<Unit> { cont ->
                connect(device)
                    .retry(5, 100)
                    .usePreferredPhy(PhyRequest.PHY_LE_1M_MASK)
                    .timeout(timeout)
                    .done { cont.resume(Unit) }
                    .fail { _, status -> cont.resumeWithException(GattException(status)) }
                    .enqueue()
            }
        }
    }

    /**
     * Reports true on success, or false with the exception through the same callback.
     */
    fun requireConnect(callback: ResultCallback<Boolean>?) {
        safeCall(callback, false) { requireConnect(); true }
    }

    suspend fun requireDisconnect() {
        withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<Unit> { cont ->
                disconnect()
                    .done { cont.resume(Unit) }
                    .fail { _device, status -> cont.resumeWithException(GattException(status)) }
                    .enqueue()
            }
            // Runs only after disconnect reported done; if it failed, the exception leaves the
            // block first and close is skipped.
            close()
        }
    }

    fun requireDisconnect(callback: ResultCallback<Boolean>?) {
        safeCall(callback, false) { requireDisconnect(); true }
    }

    /**
     * A null characteristic returns quietly with no error, so callers cannot tell a skipped write
     * from a sent one.
     */
    internal suspend fun sendSync(characteristic: BluetoothGattCharacteristic?, data: ByteArray) {
        characteristic
            ?: return
        withContext(Dispatchers.IO) {
            mutex.withLock {
                suspendCancellableCoroutine<Unit> { cont ->
                    writeCharacteristic(characteristic, data)
                        .done { cont.resume(Unit) }
                        .fail { _, status -> cont.resumeWithException(GattException(status)) }
                        .enqueue()
                }
            }
        }
    }

    /**
     * If rxChar is null after connecting, for example after close, the data is dropped without an
     * exception.
     */
    internal suspend fun sendSync(data: ByteArray) {
        requireConnect()
        sendSync(rxChar, data)
    }

    internal suspend fun readSync(characteristic: BluetoothGattCharacteristic?): Data? {
        characteristic
            ?: return null
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                // The value is taken from the characteristic after done, via Data.from.
                suspendCancellableCoroutine<Data> { cont ->
                    readCharacteristic(characteristic)
                        .done { cont.resume(Data.from(characteristic)) }
                        .fail { _, status -> cont.resumeWithException(GattException(status)) }
                        .enqueue()
                }
            }
        }
    }

    /**
     * Notify wins when a characteristic offers both notify and indicate. Failures to enable either
     * are ignored, and a readNow read goes through the same dispatcher only when PROPERTY_READ is
     * set.
     */
    internal fun listen(characteristic: BluetoothGattCharacteristic?, dispatcher: DataDispatcher, readNow: Boolean = false) {
        characteristic
            ?: return
        if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
            setNotificationCallback(characteristic).with(dispatcher)
            enableNotifications(characteristic).fail{_,_->}.enqueue()
        } else if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_INDICATE != 0) {
            setIndicationCallback(characteristic).with(dispatcher)
            enableIndications(characteristic).fail{_,_->}.enqueue()
        }
        if (readNow && characteristic.properties and BluetoothGattCharacteristic.PROPERTY_READ != 0)
            readCharacteristic(characteristic)
                .with(dispatcher).enqueue()
    }

    /**
     * Below Lollipop this returns without requesting anything.
     */
    internal suspend fun setConnectionPriority(priority: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            withContext(Dispatchers.IO) {
                suspendCancellableCoroutine<Unit> { cont ->
                    requestConnectionPriority(priority).await()
                    cont.resume(Unit)
                }
            }
        }
    }

    /**
     * Runs block on the IO scope and always reports through callback: the result with null on
     * success, or valueOnError with the exception on failure. A null callback just runs the block.
     */
    internal fun <R> safeCall(callback: ResultCallback<R>?, valueOnError: R, block: suspend () -> R) {
        scope.launch {
            try {
                val res = block()
                callback?.onResult(res, null)
            } catch (ex: Exception) {
                callback?.onResult(valueOnError, ex)
            }
        }
    }

    /**
     * A timeout of 0 disables the limit; otherwise exceeding it reports valueOnError with the
     * timeout exception, e.g. the default waits 10000 ms.
     */
    internal fun <R> safeCallWithTimeout(callback: ResultCallback<R>?, valueOnError: R, timeout: Long = this.timeout, block: suspend () -> R) {
        scope.launch {
            try {
                val res = if (timeout == 0L)
                    block()
                else
                    withTimeout(timeout) { block() }
                callback?.onResult(res, null)
            } catch (ex: Exception) {
                callback?.onResult(valueOnError, ex)
            }
        }
    }

    /**
     * Registered callbacks receive whatever the dispatcher gets, meaning tx notifications or
     * indications and any readNow results.
     */
    fun addCallback(callback: DataCallback) {
        dispatcher.addCallback(callback)
    }

    @Throws(InterruptedException::class)
    fun removeCallback(callback: DataCallback) {
        dispatcher.removeCallback(callback)
    }
}
