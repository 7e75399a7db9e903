/*
 * Queues images and hands out only the newest, closing the rest, while capping how many handed-out
 * images may stay open at once.
 */
package y

import s.CameraImage

/**
 * Stand-in for the camera's image reader: the camera side queues images with [queue]; at most
 * [maxImages] acquired images may be open at once.
 */
class CameraImageReader(private val maxImages: Int) {
    private val images = ArrayDeque<CameraImage>()
    private val acquired = ArrayList<CameraImage>()

    @Synchronized
    fun queue(image: CameraImage) {
        images.addLast(image)
    }

    /** The newest image, closing the older ones; null when none. */
    @Synchronized
    fun acquireLatestImage(): CameraImage? {
        // Images closed since they were acquired stop counting toward the cap, so closing one
        // frees a slot.
        acquired.removeAll { it.closed }
        // The cap is checked only when an image is waiting, so an empty queue returns null even at
        // the cap. With maxImages 1, one acquired image still open and another queued, this throws
        // IllegalStateException.
        if (images.isNotEmpty()) check(acquired.size < maxImages) { "maxImages ($maxImages) has already been acquired" }
        val latest = images.removeLastOrNull()
        images.forEach { it.close() }
        images.clear()
        latest?.let { acquired.add(it) }
        return latest
    }
}
