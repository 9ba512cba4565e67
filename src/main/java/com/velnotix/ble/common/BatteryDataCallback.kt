/*
 * Accepts only a one-byte payload and reads it unsigned as 0–255. Only 0–100 is forwarded to
 * onBatteryLevel; any other payload returns false.
 */
package com.velnotix.ble.common

import no.nordicsemi.android.ble.data.Data

open class BatteryDataCallback(
    open var onBatteryLevel: (level: Int) -> Boolean
) : DataCallback() {
    override val callback: (Data) -> Boolean = { data ->
        if (data.size() == 1) {
            val b = data.getByte(0)
            val level = b!!.toInt().and(0xFF)
            if (level in 0..100) onBatteryLevel(level)
            else false
        } else false
    }
}
