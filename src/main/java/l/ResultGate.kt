/*
 * Routes capture results to waiting listeners: ResultGate keeps a synchronized set of
 * ResultListeners and hands each result to all of them, and a listener completes its future with
 * the first result its check accepts. CompletionTask kind 20 removes a listener from its gate.
 * ZslCapturePipeline bundles a gate with a scheduler and a nanosecond timeout.
 */
package l

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.bridge.ChannelHandler
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ScheduledExecutorService

/** ZSL capture pipeline: [timeoutNs] timeout (ns), [scheduler], [gate] the result gate. */
class ZslCapturePipeline(@JvmField val timeoutNs: Long, @JvmField val scheduler: ScheduledExecutorService, @JvmField val gate: ResultGate)

/** Hands the camera's capture results to its listeners; [executor] runs their follow-ups. */
class ResultGate(@JvmField val executor: b0.CameraExecutor) {
    /**
     * LinkedHashSet keeps registration order and ignores a listener added twice.
     */
    @JvmField val listeners: MutableSet<ResultListener> = LinkedHashSet()

    @Synchronized
    fun addListener(listener: ResultListener) {
        listeners.add(listener)
    }

    @Synchronized
    fun remove(listener: ResultListener) {
        listeners.remove(listener)
    }

    /** Called by the camera side with each capture result. */
    fun onCaptureResult(result: Any?) {
        // The set is copied under the lock and listeners run outside it, so a listener may remove
        // itself or others without a ConcurrentModificationException and without holding the lock.
        synchronized(this) { listeners.toList() }.forEach { it.onCaptureResult(result) }
    }
}

/** Waits for a capture result that passes [check]; [future] completes with it. */
class ResultListener(@JvmField val check: d6.ResultCheck) {
    @JvmField var completer: CallbackToFutureAdapter.Completer<Any?>? = null
    @JvmField val future: ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture(ChannelHandler(this, 21))

    fun onCaptureResult(result: Any?) {
        if (check.check(result)) completer?.set(result)
    }
}

/** Request complete listener: [future] completes when the camera side calls [onComplete]. */
class RequestCompleteListener {
    @JvmField var completer: CallbackToFutureAdapter.Completer<Any?>? = null
    @JvmField val future: ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture(ChannelHandler(this, 0))

    fun onComplete(result: Any?) {
        completer?.set(result)
    }
}
