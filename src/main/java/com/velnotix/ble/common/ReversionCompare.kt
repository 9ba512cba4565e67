package com.velnotix.ble.common

/**
 * Orders firmware versions such as "3.0.2_101" by their first four numbers, split at '.' and '_'.
 */
object ReversionCompare : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        val o1Array = toIntArray(o1)
        val o2Array = toIntArray(o2)
        for (i in 0 until 4) {
            // Missing parts count as 0, so "3.0" equals "3.0.0_0"; a fifth part is never compared.
            if (o1Array.getOrElse(i) { 0 } != o2Array.getOrElse(i) { 0 })
                return o1Array.getOrElse(i) { 0 } - o2Array.getOrElse(i) { 0 }
        }
        return 0
    }

    private fun toIntArray(v: String) = v.split('.', '_').dropLastWhile { it.isEmpty() }.map { it.toInt() }
}
