/*
 * Wraps a Data handler; invoking the object runs callback and returns its boolean result.
 */
package com.velnotix.ble.common

import no.nordicsemi.android.ble.data.Data

abstract class DataCallback {
    internal abstract val callback: (Data) -> Boolean
    open operator fun invoke(data: Data):Boolean = callback.invoke(data)
}
