/*
 * Models capture steps as futures: AePreCapture, ImageCaptureProcessor and StillCapture each build
 * their future through ChannelHandler with their own kind when constructed. The camera-side
 * classes record or finish a step: PrecaptureTrigger keeps the completer passed to start and fires
 * it on done, PostCaptureStep only notes that it ran, and StillCapture keeps the callback passed
 * to submit, whose onCaptureCompleted sets its own completer with the result.
 */
package l

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.bridge.ChannelHandler
import com.google.common.util.concurrent.ListenableFuture

/** AE precapture: [future] completes when the camera's precapture ends. */
class AePreCapture(@JvmField val camera: PrecaptureCamera, @JvmField val state: PrecaptureState) {
    @JvmField val future: ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture(ChannelHandler(this, 17))
}

class PrecaptureCamera(@JvmField val trigger: PrecaptureTrigger)

/** Stand-in for the camera's AE precapture: [start] starts it, the camera side calls [done] when it ends. */
class PrecaptureTrigger {
    @JvmField var completer: CallbackToFutureAdapter.Completer<Any?>? = null

    fun start(completer: CallbackToFutureAdapter.Completer<Any?>) {
        // A later start replaces the stored completer, so done completes only the newest one.
        this.completer = completer
    }

    fun done() {
        // done before start does nothing, and the completer ignores a second done.
        completer?.set(null)
    }
}

class PrecaptureState {
    @JvmField var triggered = false
}

/** Post-capture: [future] completes once the camera's post-capture step ran. */
class ImageCaptureProcessor(@JvmField val camera: PostCaptureCamera) {
    @JvmField val future: ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture(ChannelHandler(this, 18))
}

class PostCaptureCamera(@JvmField val step: PostCaptureStep)

/** Stand-in for the camera's post-capture step: [run] records that it ran. */
class PostCaptureStep {
    @JvmField var ran = false

    fun run() {
        ran = true
    }
}

/** Stand-in for the camera's still capture: [submit] submits it with its callback. */
class StillCapture {
    @JvmField var callback: CaptureCallback? = null
    @JvmField val future: ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture(ChannelHandler(this, 19))

    fun submit(callback: CaptureCallback) {
        this.callback = callback
    }
}

/** Capture callback: completes [completer] when the capture completes. */
class CaptureCallback(@JvmField val kind: Int, @JvmField val completer: CallbackToFutureAdapter.Completer<Any?>) {
    /** Called by the camera side. */
    fun onCaptureCompleted(result: Any?) {
        completer.set(result)
    }
}
