/*
 * Default clock: current epoch milliseconds, no time data, and timestamps preferred.
 */
package com.velnotix.ble.common

open class BleTimeProvider {
    open val preferTimestamp: Boolean = true
    open fun getTime(sn:String):Long = System.currentTimeMillis()
    open fun getTimeData(sn:String):String? = null
}
