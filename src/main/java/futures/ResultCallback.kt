/*
 * Receives a reply value, which may be null.
 */
package futures

interface ResultCallback {
    fun onReply(value: Any?)
}
