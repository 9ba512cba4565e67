/*
 * Reports a GATT failure and keeps its numeric status, which also appears in the message.
 */
package com.velnotix.ble.exception

class GattException(val status: Int) : BleException("Gatt error $status")
