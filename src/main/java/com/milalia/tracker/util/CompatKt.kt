/*
 * Reads Serializable and Parcelable values from a Bundle or Intent with one call on every API
 * level. API 33 (TIRAMISU) and later use the typed lookups, and older levels use the deprecated
 * untyped lookups and then cast.
 */
@file:JvmName("CompatKt")

package com.milalia.tracker.util

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * The reified T supplies the class for the typed lookup and the target of the cast. On older
 * levels, a stored value of another type makes the checked cast throw ClassCastException.
 */
internal inline fun <reified T : Serializable> Bundle.getSerializableCompat(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializable(key, T::class.java)
    } else @Suppress("DEPRECATION") {
        getSerializable(key) as T?
    }
}

internal inline fun <reified T : Serializable> Intent.getSerializableExtraCompat(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(key, T::class.java)
    } else @Suppress("DEPRECATION") {
        getSerializableExtra(key) as T?
    }
}

internal inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, T::class.java)
    } else @Suppress("DEPRECATION") {
        getParcelable(key) as T?
    }
}

internal inline fun <reified T : Parcelable> Intent.getParcelableExtraCompat(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(key, T::class.java)
    } else @Suppress("DEPRECATION") {
        getParcelableExtra(key) as T?
    }
}
