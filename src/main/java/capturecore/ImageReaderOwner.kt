package capturecore

import s.e1_2
import y.h1_2

class ImageReaderOwner {
    @JvmField val lock = Any()
    @JvmField var pendingCount = 0
    @JvmField val images = ArrayList<e1_2>()

    /** Takes the reader's latest image, if any, and keeps it. */
    fun handleImage(ref: h1_2) {
        ref.acquireLatestImage()?.let { images.add(it) }
    }
}

class CameraXException(message: String, cause: Throwable?) : Exception(message, cause)
