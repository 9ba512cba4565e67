/*
 * Wraps a status code from a Dialog SUOTA update in a BleException whose message text is picked
 * from that code.
 */
package com.velnotix.ble.ota.dialog

import com.velnotix.ble.exception.BleException

/**
 * The no-argument base constructor sets no message, so the getter below supplies it.
 */
class DialogSuotaException(val status: Int) : BleException() {
    // Describes the status code reported by the device
    override val message: String
        get() = when (status) {
            // The message is rebuilt on each read: status 19 gives "Invalid image size.", and any
            // unlisted value, such as 0, falls to else.
            16 -> "SPOTA service started instead of SUOTA."
            17 -> "Invalid image bank."
            18 -> "Invalid image header."
            19 -> "Invalid image size."
            20 -> "Invalid product header."
            21 -> "Same Image Error."
            22 -> "Failed to read from external memory device."
            3 -> "Forced exit of SPOTA service."
            4 -> "Patch Data CRC mismatch."
            5 -> "Received patch Length not equal to PATCH_LEN characteristic value."
            6 -> "External Memory Error. Writing to external device failed."
            7 -> "Internal Memory Error. Not enough internal memory space for patch."
            8 -> "Invalid memory device."
            9 -> "Application error."
            else -> "Unknown Error."
        }

    companion object
}
