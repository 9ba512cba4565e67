/*
 * Adapts a two-argument lambda into a ResultCallback, forwarding each onResult call unchanged.
 */
@file:JvmName("ResultCallbackKt")

package com.velnotix.ble.common

fun <T> ResultCallback(callback: (data: T, exception: Exception?) -> Unit) = object : ResultCallback<T> {
    override fun onResult(data: T, exception: Exception?) {
        callback(data, exception)
    }
}
