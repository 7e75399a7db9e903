/*
 * Buffers the newest camera images; enqueue is synchronized and closes each evicted image, e.g.
 * with capacity 3 a fourth image closes the first.
 */
package l

import s.CameraImage

/** ZSL control; [ringBuffer] keeps the latest images. */
class ZslControl(@JvmField val ringBuffer: ImageRingBuffer)

/** Keeps the last [capacity] images, closing the oldest past it. */
class ImageRingBuffer(private val capacity: Int) {
    @JvmField val images = ArrayDeque<CameraImage>()

    @Synchronized
    fun enqueue(image: CameraImage) {
        images.addLast(image)
        while (images.size > capacity) images.removeFirst().close()
    }
}
