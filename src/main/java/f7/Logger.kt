/*
 * Thin wrappers over android.util.Log for error, debug and warning messages, returning Log's
 * result.
 */
package f7

import android.util.Log

object Logger {
    @JvmStatic
    fun error(tag: String, message: String, t: Throwable?) = Log.e(tag, message, t)

    @JvmStatic
    fun debug(tag: String, message: String) = Log.d(tag, message)

    @JvmStatic
    fun warn(tag: String, message: String) = Log.w(tag, message)
}
