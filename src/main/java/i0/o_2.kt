package i0

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.bridge.ChannelHandler

/** A future set by [set]. */
class o_2 {
    @JvmField var p: a1.i_2? = null
    @JvmField val future: a1.l_2 = CallbackToFutureAdapter.getFuture(ChannelHandler(this, 11))

    fun set(value: Any?): Boolean = p?.set(value) == true
}

/** A surface output; [closeFuture] completes on [close]. */
class q_2 {
    @JvmField var x: a1.i_2? = null
    @JvmField val closeFuture: a1.l_2 = CallbackToFutureAdapter.getFuture(ChannelHandler(this, 12))

    fun close() {
        x?.set(null)
    }
}
