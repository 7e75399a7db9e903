package l

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.bridge.ChannelHandler
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ScheduledExecutorService

/** ZSL capture pipeline: [g] timeout (ns), [c] scheduler, [d] result gate. */
class t0_2(@JvmField val g: Long, @JvmField val c: ScheduledExecutorService, @JvmField val d: q_2)

/** Hands the camera's capture results to its listeners; [c] runs their follow-ups. */
class q_2(@JvmField val c: b0.m_2) {
    @JvmField val listeners: MutableSet<v0_2> = LinkedHashSet()

    @Synchronized
    fun r(listener: v0_2) {
        listeners.add(listener)
    }

    @Synchronized
    fun remove(listener: v0_2) {
        listeners.remove(listener)
    }

    /** Called by the camera side with each capture result. */
    fun onCaptureResult(result: Any?) {
        synchronized(this) { listeners.toList() }.forEach { it.onCaptureResult(result) }
    }
}

/** Waits for a capture result that passes [check]; [b] completes with it. */
class v0_2(@JvmField val check: d6.j0_2) {
    @JvmField var a: CallbackToFutureAdapter.Completer<Any?>? = null
    @JvmField val b: ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture(ChannelHandler(this, 21))

    fun onCaptureResult(result: Any?) {
        if (check.check(result)) a?.set(result)
    }
}

/** Request complete listener: [future] completes when the camera side calls [onComplete]. */
class o_2 {
    @JvmField var c: CallbackToFutureAdapter.Completer<Any?>? = null
    @JvmField val future: ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture(ChannelHandler(this, 0))

    fun onComplete(result: Any?) {
        c?.set(result)
    }
}
