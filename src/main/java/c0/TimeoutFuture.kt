/*
 * Races a future against a scheduled timer: both feed the same completer, and a completer keeps
 * only its first result, so whichever finishes first decides the value.
 */
package c0

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/** Completes with [future]'s value, or with null once [timeoutMs] passes on [scheduler] first. */
class TimeoutFuture private constructor(result: ListenableFuture<Any?>) : ListenableFuture<Any?> by result {
    constructor(future: ListenableFuture<*>, scheduler: ScheduledExecutorService, timeoutMs: Long, kind: Int) :
        this(CallbackToFutureAdapter.getFuture { completer ->
            val timeout = scheduler.schedule({ completer.set(null) }, timeoutMs, TimeUnit.MILLISECONDS)
            // If the source finishes first, the timer is cancelled without interrupting; if the
            // timer fired first, the source's later result is ignored.
            future.addListener({ timeout.cancel(false) }, Runnable::run)
            g6.follow(future, completer)
            "timeout[$kind]"
        })
}
