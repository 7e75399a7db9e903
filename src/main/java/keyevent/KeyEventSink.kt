/*
 * Keeps only the most recent key-event answer; each new one overwrites it.
 */
package keyevent

class KeyEventSink {
    /** The last answer; null until one arrives. */
    @JvmField var handled: Boolean? = null

    fun onKeyEventHandled(b: Boolean) {
        handled = b
    }
}
