/*
 * Fail-fast checks that throw NullPointerException or IllegalArgumentException, and the device SDK
 * level read once.
 */
package o1

import android.os.Build

object Checks {
    @JvmStatic
    fun checkNotNull(x: Any?): Any = x ?: throw NullPointerException()

    @JvmStatic
    fun check(b: Boolean) {
        if (!b) throw IllegalArgumentException()
    }
}

object Sdk {
    @JvmField
    val SDK_INT = Build.VERSION.SDK_INT
}
