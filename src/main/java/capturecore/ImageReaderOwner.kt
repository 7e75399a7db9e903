/*
 * Keeps images pulled from a camera image reader; when the reader returns null, nothing is added.
 * The exception type carries a message and a cause.
 */
package capturecore

import s.CameraImage
import y.CameraImageReader

class ImageReaderOwner {
    @JvmField val lock = Any()
    @JvmField var pendingCount = 0
    @JvmField val images = ArrayList<CameraImage>()

    /** Takes the reader's latest image, if any, and keeps it. */
    fun handleImage(ref: CameraImageReader) {
        ref.acquireLatestImage()?.let { images.add(it) }
    }
}

class CameraXException(message: String, cause: Throwable?) : Exception(message, cause)
