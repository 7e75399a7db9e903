/*
 * Tracks a capture: CaptureTracker bundles the request with an error handler that keeps the last
 * error and a retry handler whose deque takes failed requests back. ReleaseRunnable runs one
 * deferred step chosen by kind.
 */
package capture

import capturecore.ResourceRepository
import java.util.concurrent.Executor

class CaptureSession(@JvmField val id: Int, @JvmField val tracker: CaptureTracker)

class CaptureTracker(
    @JvmField val request: ImageRequest,
    @JvmField val errorHandler: ErrorHandler = ErrorHandler(),
    @JvmField val retryHandler: RetryHandler = RetryHandler(),
) {
    @JvmField var aborted = false
    @JvmField var finished = false

    fun finish() {
        finished = true
    }
}

class ImageRequest(@JvmField var remainingRetries: Int, @JvmField val executor: Executor) {
    /** The error the request failed with. */
    @JvmField var error: Throwable? = null
}

class ErrorHandler {
    @JvmField var error: Throwable? = null

    fun onError(e: Throwable) {
        error = e
    }
}

class RetryHandler {
    @JvmField val queue = ArrayDeque<ImageRequest>()

    /** Puts [request] back at the head of the queue. */
    fun retry(request: ImageRequest) {
        // A retried request goes ahead of those already queued.
        queue.addFirst(request)
    }
}

/** 1: request [a] fails with error [b]; 6: repository [a] drops released resource [b] and completes its release future when none is left. */
class ReleaseRunnable(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) : Runnable {
    override fun run() {
        when (kind) {
            1 -> (a as ImageRequest).error = b as Throwable
            6 -> (a as ResourceRepository).let {
                // Held across the removal and the empty check, so two releases ending together
                // cannot both see an empty set and both complete.
                synchronized(it.lock) {
                    it.releasing.remove(b)
                    if (it.releasing.isEmpty()) {
                        // Clearing both fields after completing means a later run cannot complete
                        // this future again.
                        it.completer?.set(null)
                        it.completer = null
                        it.releaseFuture = null
                    }
                }
            }
        }
    }
}
