/*
 * Scans for BLE devices that advertise MILALIA_SERVICE_UUID and whose names start with RW_, and
 * passes each match to a caller callback that returns true to end the scan. ScanCallback owns the
 * scan session: startScan begins scanning and schedules a stop after the timeout. stopScan can be
 * reached by the callback, the timeout or a failure, and it fires onComplete once.
 * scanForPrepareDevice suspends until the first device that isPrepare accepts.
 */
package com.velnotix.ble.common

import android.bluetooth.BluetoothDevice
import android.os.ParcelUuid
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

object BleScanner {
    var MILALIA_SERVICE_UUID : UUID = UUID.fromString("2cbf05a8-7a0b-11e9-8f9e-2a86e4085a59")

    @JvmStatic
    fun getDeviceName(sn:String) = "RW_$sn"

    /**
     * Reverses getDeviceName, so "RW_123" gives "123". Names without the prefix give null.
     */
    @JvmStatic
    fun getSn(deviceName:String) = when {
        deviceName.startsWith("RW_") -> deviceName.substring(3)
        else -> null
    }

    /**
     * Each colon-separated hex octet becomes one character, in reverse order. For example,
     * "35:34:33" gives "345".
     */
    @JvmStatic
    fun getSnByAddress(address:String)
        = address.split(":")
            .asReversed()
            .joinToString("") { it.toInt(radix = 16).toChar().toString() }

    /**
     * Checks a status bit in the advertised service data. Under the first UUID it tests bit 1 of
     * byte 1, which requires more than two bytes. Otherwise it tests bit 0 of byte 5 under the
     * second UUID. A missing record or data that is too short gives false.
     */
    @JvmStatic
    fun isPrepare(scanResult: ScanResult): Boolean {
        val scanData = scanResult.scanRecord ?: return false
        val serviceData = scanData.getServiceData(ParcelUuid.fromString("0000fe95-0000-1000-8000-00805f9b34fb"))
        if (serviceData == null) {
            val stdData = scanData.getServiceData(ParcelUuid.fromString("0000180A-0000-1000-8000-00805f9b34fb"))
            if (stdData != null && stdData.size > 5) {
                val status = stdData[5].toInt()
                return (status and 0x01) == 0x01
            }
            return false
        } else {
            if (serviceData.size > 2) {
                val status = serviceData[1].toInt()
                return (status and 0x02) == 0x02
            }
            return false
        }
    }

    // 定时扫描
    @JvmStatic
    fun scanDevices(timeout: Long = 5000, callback: (ScanResult) -> Boolean):ScanCallback {
        // A nonzero report delay makes the scanner deliver results in batches through
        // onBatchScanResults.
        val scanSetting = ScanSettings.Builder()
            .setLegacy(false)
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setReportDelay(100)
            .setUseHardwareBatchingIfSupported(false)
            .build()
        // Only devices advertising MILALIA_SERVICE_UUID are reported; names are filtered again in
        // ScanCallback.
        val scanFilters = mutableListOf<ScanFilter>()
        val scanFilter = ScanFilter.Builder().setServiceUuid(ParcelUuid(MILALIA_SERVICE_UUID)).build()
        scanFilters.add(scanFilter)
        return ScanCallback(timeout, callback).apply { startScan(scanFilters, scanSetting) }
    }

    suspend fun scanForPrepareDevice(timeout: Long = 20000): BluetoothDevice? = suspendCoroutine { cont ->
        var device: BluetoothDevice? = null
        // Records the first device with the status bit and returns true to stop the scan.
        // onComplete then resumes with that device, or with null after a timeout or failure; the
        // error code is ignored.
        scanDevices(timeout) {
            if (isPrepare(it)) {
                device = it.device
                true
            } else false
        }.onComplete = {
            cont.resume(device)
        }
    }

    class ScanCallback(private val timeout: Long, private var callback: (ScanResult) -> Boolean) : no.nordicsemi.android.support.v18.scanner.ScanCallback() {
        private val scanner = BluetoothLeScannerCompat.getScanner()
        /**
         * Makes onComplete fire only once per started scan, even if stopScan runs again later.
         */
        private var start = false
        var onComplete: ((errorCode: Int) -> Unit)? = null
        private var errorCode:Int = 0
        private var stopJob: Job? = null

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            if (isSupportDevice(result)) {
                val stop = callback(result)
                if (stop) stopScan()
            }
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            // any stops at the first callback that returns true, so the remaining results in the
            // batch never reach the callback.
            val stop = results.filter { isSupportDevice(it) }.any { callback(it) }
            if (stop) stopScan()
        }

        /**
         * The recorded code is passed to onComplete. Cancelling the timer keeps the timer from
         * calling stopScan a second time.
         */
        override fun onScanFailed(errorCode: Int) {
            this.errorCode = errorCode
            stopJob?.cancel()
            stopScan()
        }

        fun startScan(filters: List<ScanFilter>?, settings: ScanSettings) {
            scanner.startScan(filters, settings, this)
            start = true
            // This job is not cancelled when the callback ends the scan early. Its later stopScan
            // only calls scanner.stopScan again, because start is already false by then.
            stopJob = GlobalScope.launch {
                delay(timeout)
                stopScan()
            }
        }

        fun stopScan() {
            scanner.stopScan(this)
            if (start) {
                start = false
                onComplete?.invoke(errorCode)
            }
        }

        private fun isSupportDevice(result: ScanResult): Boolean {
            return result.device.name?.startsWith("RW_") ?: false
        }
    }

}
