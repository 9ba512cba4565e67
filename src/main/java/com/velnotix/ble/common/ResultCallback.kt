/*
 * Receives one result together with an optional exception; contravariant in T.
 */
package com.velnotix.ble.common

interface ResultCallback<in T> {
    fun onResult(data: T, exception: Exception?)
}
