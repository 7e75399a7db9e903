package l

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.bridge.ChannelHandler
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ScheduledExecutorService

/** ZSL capture pipeline: [g] timeout (ns), [c] scheduler, [d] result gate. */
class ZslCapturePipeline(@JvmField val g: Long, @JvmField val c: ScheduledExecutorService, @JvmField val d: ResultGate)

/** Hands the camera's capture results to its listeners; [c] runs their follow-ups. */
class ResultGate(@JvmField val c: b0.CameraExecutor) {
    @JvmField val listeners: MutableSet<ResultListener> = LinkedHashSet()

    @Synchronized
    fun r(listener: ResultListener) {
        listeners.add(listener)
    }

    @Synchronized
    fun remove(listener: ResultListener) {
        listeners.remove(listener)
    }

    /** Called by the camera side with each capture result. */
    fun onCaptureResult(result: Any?) {
        synchronized(this) { listeners.toList() }.forEach { it.onCaptureResult(result) }
    }
}

/** Waits for a capture result that passes [check]; [b] completes with it. */
class ResultListener(@JvmField val check: d6.ResultCheck) {
    @JvmField var a: CallbackToFutureAdapter.Completer<Any?>? = null
    @JvmField val b: ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture(ChannelHandler(this, 21))

    fun onCaptureResult(result: Any?) {
        if (check.check(result)) a?.set(result)
    }
}

/** Request complete listener: [future] completes when the camera side calls [onComplete]. */
class RequestCompleteListener {
    @JvmField var c: CallbackToFutureAdapter.Completer<Any?>? = null
    @JvmField val future: ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture(ChannelHandler(this, 0))

    fun onComplete(result: Any?) {
        c?.set(result)
    }
}
