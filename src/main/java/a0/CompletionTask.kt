/*
 * Deferred steps for future-based camera code: CompletionTask keeps untyped operands and casts
 * them only when run, so a wrong operand type surfaces as a ClassCastException at run time, not at
 * construction.
 */
package a0

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

/** 20: gate [a] drops listener [b]; 21: completer [b] gets availability [a]'s value. */
class CompletionTask(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) : Runnable {
    override fun run() {
        // Any kind other than 20 or 21 does nothing.
        when (kind) {
            20 -> (a as l.ResultGate).remove(b as l.ResultListener)
            // The availability is read when the task runs, not when it was built.
            21 -> (b as CallbackToFutureAdapter.Completer<Any?>).set((a as l.CameraAvailability).availability)
        }
    }
}

/** A pipeline step: [apply] gives the future of its result. */
class PipelineStep {
    fun apply(x: Any?): ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture { it.set(x); "PipelineStep" }
}
