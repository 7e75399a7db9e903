/*
 * Shares a single future that is already complete with null, for callers that need an immediate
 * result.
 */
package completion

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

object CompletedTask {
    /** A future already done with null. */
    @JvmField
    val done: ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture { it.set(null); "done" }
}
