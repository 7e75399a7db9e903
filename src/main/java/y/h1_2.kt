package y

import s.e1_2

/** Told when an image reader has an image. */
interface g1_2 {
    fun c(imageReader: h1_2)
}

/**
 * Stand-in for the camera's image reader: the camera side queues images with [queue]; at most
 * [maxImages] acquired images may be open at once.
 */
class h1_2(private val maxImages: Int) {
    private val images = ArrayDeque<e1_2>()
    private val acquired = ArrayList<e1_2>()

    @Synchronized
    fun queue(image: e1_2) {
        images.addLast(image)
    }

    /** The newest image, closing the older ones; null when none. */
    @Synchronized
    fun acquireLatestImage(): e1_2? {
        acquired.removeAll { it.closed }
        if (images.isNotEmpty()) check(acquired.size < maxImages) { "maxImages ($maxImages) has already been acquired" }
        val latest = images.removeLastOrNull()
        images.forEach { it.close() }
        images.clear()
        latest?.let { acquired.add(it) }
        return latest
    }
}
