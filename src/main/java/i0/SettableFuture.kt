/*
 * Exposes futures that outside calls complete: SettableFuture and SurfaceOutput each build their
 * future through ChannelHandler and keep a completer field that set or close uses.
 */
package i0

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.bridge.ChannelHandler
import com.google.common.util.concurrent.ListenableFuture

/** A future set by [set]. */
class SettableFuture {
    @JvmField var completer: CallbackToFutureAdapter.Completer<Any?>? = null
    @JvmField val future: ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture(ChannelHandler(this, 11))

    /**
     * False when no completer is stored or the future already finished, so a second set returns
     * false.
     */
    fun set(value: Any?): Boolean = completer?.set(value) == true
}

/** A surface output; [closeFuture] completes on [close]. */
class SurfaceOutput {
    @JvmField var closeCompleter: CallbackToFutureAdapter.Completer<Any?>? = null
    @JvmField val closeFuture: ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture(ChannelHandler(this, 12))

    fun close() {
        closeCompleter?.set(null)
    }
}
