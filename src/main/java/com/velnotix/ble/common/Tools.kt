/*
 * Converts integers to and from byte arrays and computes keyed message authentication codes over
 * byte arrays. The Int and Short encoders default to big-endian. The readers take fixed-width
 * values at an offset from a Data payload or a raw array, always big-endian because
 * ByteBuffer.wrap starts in that order and no order is set.
 */
package com.velnotix.ble.common

import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import no.nordicsemi.android.ble.data.Data

/**
 * For example, 1.bytes() gives 00 00 00 01, and with LITTLE_ENDIAN it gives 01 00 00 00.
 */
internal fun Int.bytes(order: ByteOrder = ByteOrder.BIG_ENDIAN): ByteArray {
    return ByteBuffer.allocate(4).order(order).putInt(this).array()
}

/**
 * Any order other than BIG_ENDIAN falls to the little-endian branch, so 0x1234 gives 12 34 or 34
 * 12.
 */
internal fun Short.bytes(order: ByteOrder = ByteOrder.BIG_ENDIAN): ByteArray {
    return when (order) {
        ByteOrder.BIG_ENDIAN -> byteArrayOf(
            (this.toInt() shr 8).toByte(),
            this.toByte()
        )
        else -> byteArrayOf(
            this.toByte(),
            (this.toInt() shr 8).toByte()
        )
    }
}

/**
 * Returns null only when the payload is null; an offset with fewer than four bytes after it makes
 * wrap throw instead.
 */
internal fun Data.getInt(offset: Int): Int? {
    return this.value?.let {
        ByteBuffer.wrap(it, offset, 4)
            .asIntBuffer().get() }
}

/**
 * The mask keeps the unsigned value, so bytes FF FF FF FF give 4294967295 rather than -1.
 */
internal fun Data.getUInt(offset: Int): Long? {
    return this.value?.let {
        ByteBuffer.wrap(it, offset, 4)
            .asIntBuffer().get().toLong() and 0xffffffffL }
}

internal fun Data.getShort(offset: Int): Short? {
    return this.value?.let {
        ByteBuffer.wrap(it, offset, 2)
            .asShortBuffer().get() }
}

internal fun ByteArray.getUInt(offset: Int): Long {
    return ByteBuffer.wrap(this, offset, 4)
        .asIntBuffer().get().toLong() and 0xffffffffL
}

/**
 * Mac.getInstance throws for an algorithm name the platform does not support.
 */
internal fun ByteArray.hmac(key: ByteArray, algorithm: String = "HmacSHA1"): ByteArray {
    val mac = Mac.getInstance(algorithm)
    val secretKey = SecretKeySpec(key, algorithm)
    mac.init(secretKey)
    return mac.doFinal(this)
}
