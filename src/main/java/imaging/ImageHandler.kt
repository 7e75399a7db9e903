package imaging

import capture.CaptureSession
import s.e1_2

class ImageHandler {
    @JvmField var pendingCapture: CaptureSession? = null
    @JvmField val images = ArrayList<e1_2>()

    fun process(image: e1_2) {
        images.add(image)
    }
}
