/*
 * Links futures through completers: follow copies a future's outcome into a completer, unwrapping
 * failures to their cause, and nonCancellationPropagating builds a new future on it so that
 * cancelling the copy leaves the source running.
 */
package g6

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

object Futures {
    /** A future that follows [future]; cancelling it does not cancel [future]. */
    @JvmStatic
    fun nonCancellationPropagating(future: ListenableFuture<*>): ListenableFuture<Any?> =
        CallbackToFutureAdapter.getFuture { follow(future, it); "nonCancellationPropagating" }
}

/** Completes [completer] as [future] completes. */
fun follow(future: ListenableFuture<*>, completer: CallbackToFutureAdapter.Completer<Any?>) =
    future.addListener({
        try {
            completer.set(future.get())
        } catch (e: ExecutionException) {
            // An exception with no cause is passed on as itself.
            completer.setException(e.cause ?: e)
        } catch (e: CancellationException) {
            completer.setCancelled()
        }
    }, Runnable::run)
