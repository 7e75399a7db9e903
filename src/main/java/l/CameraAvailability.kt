/*
 * Holds a volatile availability value that any thread may update; fetchData builds a fresh future
 * through ChannelHandler on each call, so each caller gets its own.
 */
package l

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.bridge.ChannelHandler
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

/** Camera availability, read on [executor]. */
class CameraAvailability(@JvmField val executor: Executor) {
    @Volatile @JvmField var availability: Any? = null

    /** A future of the current availability. */
    fun fetchData(): ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture(ChannelHandler(this, 22))
}
