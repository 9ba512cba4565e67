/*
 * Builds a DataCallback from a lambda, so callers need no subclass.
 */
@file:JvmName("DataCallbackKt")

package com.velnotix.ble.common

import no.nordicsemi.android.ble.data.Data

fun DataCallback(callback:(data: Data) -> Boolean) = object : DataCallback() {
    override val callback = callback
}
