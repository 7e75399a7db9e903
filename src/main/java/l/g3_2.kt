package l

import s.e1_2

/** ZSL control; [c] keeps the latest images. */
class g3_2(@JvmField val c: ImageRingBuffer)

/** Keeps the last [capacity] images, closing the oldest past it. */
class ImageRingBuffer(private val capacity: Int) {
    @JvmField val images = ArrayDeque<e1_2>()

    @Synchronized
    fun i(image: e1_2) {
        images.addLast(image)
        while (images.size > capacity) images.removeFirst().close()
    }
}
