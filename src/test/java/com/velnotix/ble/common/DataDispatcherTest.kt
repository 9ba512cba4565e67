package com.velnotix.ble.common

import android.app.Application
import android.bluetooth.BluetoothAdapter
import com.velnotix.ble.exception.GattException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import no.nordicsemi.android.ble.data.Data
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How the tracker's replies reach the command waiting for them: code matching, failures, timeouts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataDispatcherTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh dispatcher.
     */
    private val dispatcher = DataDispatcher()

    /** One packet from the tracker, handed over as Nordic's notification callback does. */
    private fun reply(vararg bytes: Int) = dispatcher.onDataReceived(
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice("31:43:32:42:33:41"),
        Data(ByteArray(bytes.size) { bytes[it].toByte() }))

    @Test
    fun listenForCodeTakesTheReplyThatStartsWithTheCode() = runBlocking<Unit> {
        // one code, as T0Manager waits for the auth result 0x0B
        val auth = dispatcher.listenForCode({ reply(0x06, 0x0B); reply(0x0B, 0x01) }, 0x0B)
        assertArrayEquals(byteArrayOf(0x0B, 0x01), auth.value)
        // several bytes: each must match, and a shorter reply doesn't
        val alert = dispatcher.listenForCode({ reply(0x08); reply(0x08, 0x00); reply(0x08, 0x01, 0x05) },
            byteArrayOf(0x08, 0x01))
        assertArrayEquals(byteArrayOf(0x08, 0x01, 0x05), alert.value)
    }

    @Test
    fun aThrowingCallbackStaysRegisteredAndAnAcceptingOneIsRemoved() = runBlocking<Unit> {
        val offered = mutableListOf<Byte>()
        // It throws on code 1 and so stays; it accepts code 2, is removed, and never sees 3.
        dispatcher.listen { offered += it.getByte(0)!!; check(it.getByte(0) != 1.toByte()); true }
        // callbacks are offered a packet in the order they were registered, so each wait below
        // ends after the packet went past the one above
        for (code in 1..3) dispatcher.listenForCode({ reply(code) }, code.toByte())
        assertEquals(listOf<Byte>(1, 2), offered)
    }

    @Test
    fun aWaitThatTimesOutOrWhoseSendFailsIsUnregistered() = runBlocking<Unit> {
        val offered = mutableListOf<Byte>()
        // nothing answers: the caller's timeout, as in safeCallWithTimeout, cancels the wait
        assertNull(withTimeoutOrNull(300) { dispatcher.listenFor({}) { offered += it.getByte(0)!!; false } })
        // the command can't be sent: the wait ends with the send's exception
        val failed = runCatching { dispatcher.listenFor({ throw GattException(133) }) { offered += it.getByte(0)!!; false } }
        assertTrue(failed.exceptionOrNull() is GattException)
        // A reply after both waits ended must reach neither callback.
        dispatcher.listenForCode({ reply(5) }, 5)
        assertEquals(emptyList<Byte>(), offered)
    }
}
