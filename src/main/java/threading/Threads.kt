/*
 * Guards code that must run on the thread of Android's main looper, failing fast anywhere else.
 */
package threading

import android.os.Looper

object Threads {
    /** Throws IllegalStateException off the main thread. */
    @JvmStatic
    fun checkMainThread() {
        check(Looper.getMainLooper().isCurrentThread) { "Not in application's main thread" }
    }
}
