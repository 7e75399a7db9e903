/*
 * Records whether loading happened and keeps the last IOException reported; each new report
 * overwrites the previous one.
 */
package v1

import java.io.IOException

class Holder {
    @JvmField
    val reporter = ErrorReporter()

    @JvmField
    var loaded = false

    fun load() {
        loaded = true
    }
}

class ErrorReporter {
    @JvmField
    var error: IOException? = null

    fun report(e: IOException) {
        error = e
    }
}
