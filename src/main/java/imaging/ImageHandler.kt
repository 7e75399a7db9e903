/*
 * Collects processed camera images and holds one pending capture session, or null.
 */
package imaging

import capture.CaptureSession
import s.CameraImage

class ImageHandler {
    @JvmField var pendingCapture: CaptureSession? = null
    @JvmField val images = ArrayList<CameraImage>()

    fun process(image: CameraImage) {
        images.add(image)
    }
}
