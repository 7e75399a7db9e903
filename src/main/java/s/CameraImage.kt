/*
 * Tracks only whether the image has been closed; closing it twice changes nothing.
 */
package s

/** An image. */
class CameraImage {
    @JvmField var closed = false

    fun close() {
        closed = true
    }
}
