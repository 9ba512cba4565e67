/*
 * Fans incoming BLE data packets out to a list of registered predicate callbacks, running each
 * dispatch on an IO coroutine under a mutex. A callback that returns true or throws is removed
 * after that packet. Suspending helpers register a one-shot callback, run a preparation step, and
 * resume with the first packet the predicate accepts. Blocking add, remove and clear methods guard
 * the same list with the same mutex for non-coroutine callers.
 */
package com.velnotix.ble.common

import android.bluetooth.BluetoothDevice
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback
import no.nordicsemi.android.ble.data.Data

class DataDispatcher: ProfileDataCallback {
    /**
     * Uncaught exceptions from launched dispatch or registration work are only printed.
     */
    private val scope = CoroutineScope(Dispatchers.IO) + CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
    }
    private val mutex = Mutex()
    private val callbacks = mutableListOf<DataCallback>()

    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        // callbacks returning true (or throwing) are consumed and removed
        scope.launch {
            mutex.withLock {
                // Each packet is offered to every callback once, in registration order, while the
                // lock is held.
                callbacks.removeAll {
                    try { it(data) } catch (ex: Exception) { false }
                }
            }
        }
    }

    suspend fun listen(callback: (Data) -> Boolean): DataCallback {
        val dataCallback = DataCallback(callback)
        mutex.withLock {
            callbacks.add(dataCallback)
        }
        return dataCallback
    }

    // Registers a callback, runs onPrepared and suspends until the callback accepts some data.
    suspend fun listenFor(onPrepared: suspend () -> Unit, callback: (Data) -> Boolean = { true }): Data {
        var dataCallback: DataCallback? = null
        // The finally block removes the callback when the wait is cancelled or fails before any
        // packet is accepted.
        return try {
            return suspendCancellableCoroutine<Data> { cont ->
                scope.launch {
                    dataCallback = listen { data ->
                        if (callback(data)) {
                            cont.resume(data)
                            true
                        } else {
                            false
                        }
                    }

                    try { onPrepared() } catch (ex: Exception) { cont.resumeWithException(ex) }
                }
            }
        } finally { mutex.withLock { callbacks.remove(dataCallback) } }
    }

    suspend fun listenForCode(onPrepared: suspend () -> Unit, code: ByteArray): Data {
        return listenFor(onPrepared) { data ->
            for (i in code.indices) {
                if (data.getByte(i) != code[i]) {
                    return@listenFor false
                }
            }

            return@listenFor true
        }
    }

    suspend fun listenForCode(onPrepared: suspend () -> Unit, code: Byte) = listenForCode(onPrepared, byteArrayOf(code))

    // Suspends until the next packet arrives.
    suspend fun receive(): Data = listenFor({})

    /**
     * This blocks the calling thread until the lock is free, so it must not be called from inside
     * a dispatched callback, which already holds the lock.
     */
    fun addCallback(callback: DataCallback) = runBlocking {
        mutex.withLock {
            if (!callbacks.contains(callback))
                callbacks.add(callback)
        }
    }

    @Throws(InterruptedException::class)
    fun removeCallback(callback: DataCallback) {
        runBlocking {
            mutex.withLock {
                callbacks.remove(callback)
            }
        }
    }

    fun clear() = runBlocking {
        mutex.withLock {
            callbacks.clear()
        }
    }
}
