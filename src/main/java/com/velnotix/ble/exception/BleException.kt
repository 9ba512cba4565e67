/*
 * Base BLE exception whose four constructors pass message and cause unchanged to Exception.
 */
package com.velnotix.ble.exception

open class BleException : Exception {
    constructor() : super()
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(cause: Throwable) : super(cause)
}
