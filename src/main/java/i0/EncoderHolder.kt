/*
 * Tracks whether an encoder was released; release only sets the flag.
 */
package i0

class EncoderHolder {
    @JvmField
    var released = false

    fun release() {
        released = true
    }
}
