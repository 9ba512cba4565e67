/*
 * Updates firmware on a connected BLE device by streaming an image over the SUOTA characteristics,
 * and reads the standard device information strings. ota drives the sequence: it appends a
 * checksum to the image, picks a block size from the device's patch size and MTU, and writes the
 * memory type and GPIO map. It then sends one block at a time, waiting for each status
 * notification through a DataDispatcher, and reports a step count after each phase.
 */
package com.velnotix.ble.ota.dialog

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.os.Parcelable
import com.velnotix.ble.common.BaseBleManager
import com.velnotix.ble.common.DataDispatcher
import com.velnotix.ble.common.ResultCallback
import com.velnotix.ble.common.UUIDs
import com.velnotix.ble.common.bytes
import java.nio.ByteOrder
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.parcelize.Parcelize

abstract class DialogSuotaManager(context: Context, device: BluetoothDevice) : BaseBleManager(context, device) {

    companion object {
        /**
         * Written little-endian to the memory device characteristic, one to restart the device and
         * one to mark the end of the image.
         */
        const val REBOOT_SIGNAL = 0xFD000000.toInt()
        const val END_SIGNAL = 0xFE000000.toInt()
        const val DEFAULT_MTU = 23
        const val MEMORY_TYPE_EXTERNAL_I2C = 0x12
        const val MEMORY_TYPE_EXTERNAL_SPI = 0x13
        const val DEFAULT_MEMORY_BANK = 0
        const val DEFAULT_FILE_CHUNK_SIZE = 20
        const val DEFAULT_FILE_BLOCK_SIZE = 240
    }

    @Parcelize
    data class DeviceInfo(
            val manufacturer: String?,
            val model: String?,
            val firmwareVersion: String?,
            val hardwareVersion: String?,
            val softwareVersion: String?
    ) : Parcelable


    /**
     * ota mutates one instance and hands it to every callback, so a listener that keeps it sees
     * later values.
     */
    data class OtaProgress(var progress: Int, var total: Int) {
        /**
         * Runs from 0 to 1.
         */
        val fraction: Float
            get() = progress / total.toFloat()
    }

    internal abstract val otaSettings: OtaSettings

    /**
     * The five reads run one after another; a read that yields null leaves that field null.
     */
    suspend fun readDeviceInfo(): DeviceInfo {
        return DeviceInfo(
                readSync(chars[UUIDs.MANUFACTURER_NAME])?.getStringValue(0),
                readSync(chars[UUIDs.MODEL_NUMBER])?.getStringValue(0),
                readSync(chars[UUIDs.FIRMWARE_VERSION])?.getStringValue(0),
                readSync(chars[UUIDs.HARDWARE_VERSION])?.getStringValue(0),
                readSync(chars[UUIDs.SOFTWARE_VERSION])?.getStringValue(0)
        )
    }

    fun readDeviceInfo(callback: ResultCallback<DeviceInfo?>) {
        safeCall(callback, null) {
            readDeviceInfo()
        }
    }

    fun otaAsync(source: ByteArray, callback: ResultCallback<OtaProgress?>?) {
        safeCall(callback, null) {
            ota(source, callback)
            OtaProgress(100, 100)
        }
    }

    /**
     * Takes the patch size capped by MTU minus 3 and the file size, raises it to at least 240,
     * then caps it at the file size. Patch 244 with MTU 247 and file 10000 gives 244; with MTU 23
     * the value 20 is raised to 240.
     */
    private suspend fun getFileBlockSize(fileSize: Int): Int {
        val patchDataSize = readSync(chars[UUIDs.SUOTA_PATCH_DATA_SIZE])!!.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0)!!
        var mtu = readSync(chars[UUIDs.SUOTA_MTU])!!.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0)!!
        if (mtu >= patchDataSize + 3) {
            return min(max(
                    min(patchDataSize, min(mtu - 3, fileSize)),
                    DEFAULT_FILE_BLOCK_SIZE), fileSize)
        }
        // When the device MTU is too small for a full patch, the link MTU is first matched to it,
        // then patch size plus 3 is requested and the device MTU is read again.
        if (this.mtu != mtu) {//reconcile MTU with device
            sendMtu(mtu)
        }
        sendMtu(patchDataSize + 3)
        //read again after negotiation
        mtu = readSync(chars[UUIDs.SUOTA_MTU])!!.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0)!!
        return min(max(
                min(patchDataSize, min(mtu - 3, fileSize)),
                DEFAULT_FILE_BLOCK_SIZE), fileSize)
    }

    private suspend fun setPatchLength(blockSize: Short) {
        sendSync(chars[UUIDs.SPOTA_PATCH_LEN]!!, blockSize.bytes(ByteOrder.LITTLE_ENDIAN))
    }

    private suspend fun sendEndSignal() {
        sendSync(chars[UUIDs.SPOTA_MEM_DEV]!!, END_SIGNAL.bytes(ByteOrder.LITTLE_ENDIAN))
    }

    private fun sendRebootSignal() {
        sendBlock(chars[UUIDs.SPOTA_MEM_DEV]!!, REBOOT_SIGNAL.bytes(ByteOrder.LITTLE_ENDIAN))
    }

    /**
     * Suspends until the request completes; a failure resumes with IllegalStateException carrying
     * the status.
     */
    private suspend fun sendMtu(mtu: Int) {
        suspendCancellableCoroutine<Unit> { cont ->
            requestMtu(mtu)
                    .done { cont.resume(Unit) }
                    .fail { _, status -> cont.resumeWithException(IllegalStateException("MTU request failed: $status")) }
                    .enqueue()
        }
    }

    /**
     * Queues the write with split() and returns at once; ota learns the outcome from the status
     * notification.
     */
    protected fun sendBlock(characteristic: BluetoothGattCharacteristic?, bytes: ByteArray) {
        writeCharacteristic(characteristic, bytes)
                .split()
                .enqueue()
    }

    private suspend fun readOtaImage(source: ByteArray): ByteArray {
        return withContext(Dispatchers.IO) {
            // image is followed by its XOR checksum
            source + calculateCrc(source)
        }
    }

    /**
     * XOR of all bytes, 0 for an empty array; 0x01 and 0x03 give 0x02.
     */
    protected fun calculateCrc(bytes: ByteArray): Byte {
        var crc: Byte = 0
        for (b in bytes) {
            crc = (crc.toInt() xor b.toInt()).toByte()
        }
        return crc
    }

    open suspend fun ota(source: ByteArray, callback: ResultCallback<OtaProgress>?) {
        requireConnect()

        val otaSettings = this.otaSettings

        val otaImage = readOtaImage(source)

        val dispatcher = DataDispatcher()

        setConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)

        val fileBlockSize = getFileBlockSize(otaImage.size)
        // Blocks rounded up plus 6 fixed steps: 1000 bytes in 240-byte blocks is 5 blocks, total
        // 11. The steps reported in this method end at blocks plus 5.
        val total = (otaImage.size - 1) / fileBlockSize + 1 + 6
        var step = 0
        val progress = OtaProgress(step, total)
        reportProgress(progress, callback, ++step)

        // Subscribing before the first write lets the status reply to the memory type reach the
        // dispatcher.
        listen(chars[UUIDs.SPOTA_SERVICE_STATUS], dispatcher)
        reportProgress(progress, callback, ++step)

        // The reply is awaited but its value is not checked; none within one second throws a
        // timeout.
        withTimeout(1000) {
            sendSync(chars[UUIDs.SPOTA_MEM_DEV]!!, otaSettings.memType.bytes(ByteOrder.LITTLE_ENDIAN))
            dispatcher.receive()
        }
        reportProgress(progress, callback, ++step)

        sendSync(chars[UUIDs.SPOTA_GPIO_MAP]!!, otaSettings.gpioMap.bytes(ByteOrder.LITTLE_ENDIAN))
        reportProgress(progress, callback, ++step)

        var current = 0
        var offset = 0
        while (offset < otaImage.size) {
            val blockSize = min(fileBlockSize, otaImage.size - offset)
            // For 1000 bytes at 240 the length is written as 240 before the first block and as 40
            // before the last.
            if (current != blockSize) {
                setPatchLength(blockSize.toShort())
                current = blockSize
            }
            val blockOffset = offset
            val response = withTimeout(3000) {
                sendBlock(chars[UUIDs.SPOTA_PATCH_DATA], otaImage.copyOfRange(blockOffset, blockOffset + blockSize))
                dispatcher.receive()
            }
            val responseCode = response.getByte(0)
            // Only status 2 continues the loop; any other byte aborts with that byte as an
            // unsigned code.
            if (responseCode != 2.toByte()) {
                throw DialogSuotaException(responseCode?.toInt()?.and(0xFF) ?: 0)
            } else {
                reportProgress(progress, callback, ++step)
            }
            offset += current
        }

        sendEndSignal()
        reportProgress(progress, callback, ++step)

        // The reboot write is only queued, errors from it are ignored, and the finally block still
        // disconnects.
        try {
            sendRebootSignal()
        } catch (e: Exception) {
        } finally {
            requireDisconnect()
        }
    }

    private fun reportProgress(progress: OtaProgress, callback: ResultCallback<OtaProgress>?, step: Int) {
        progress.progress = step
        callback?.onResult(progress, null)
    }

    data class OtaSettings(var imageBank : Int, var memoryTypeBase : Int, var MISO_GPIO: Int, var MOSI_GPIO: Int,
                                       var CS_GPIO: Int, var SCK_GPIO: Int) {

        /**
         * Packs MISO, MOSI, CS and SCK from the high byte down, so each pin must fit in 8 bits;
         * pins 5, 6, 3, 0 become 0x05060300.
         */
        val gpioMap: Int
            get() = MISO_GPIO shl 24 or
                    (MOSI_GPIO shl 16) or
                    (CS_GPIO shl 8) or SCK_GPIO

        /**
         * Type 0x13 with bank 0 gives 0x13000000.
         */
        val memType: Int
            get() = memoryTypeBase shl 24 or imageBank

    }
}
