/*
 * Tracks a preview's surface and buffer counts, and the first rendered frame on a holder.
 * FirstFrameRenderedTask captures the surface and time when built and writes them only when run,
 * so it can be posted to the holder's handler.
 */
package o2

import android.os.Handler
import android.view.Surface

interface ActionListener {
    fun onFirstFrameRendered()

    fun onFrameDropped()
}

class PreviewSession(@JvmField var surface: Surface?, @JvmField val handlerHolder: PreviewHandlerHolder) {
    @JvmField
    var ready = false

    @JvmField
    var inputBuffers = 0

    @JvmField
    var decoderBuffers = 0

    fun updateBufferCounters(input: Int, decoder: Int) {
        // Counters add rather than set: calling with 2 and 1 twice gives 4 and 2.
        inputBuffers += input
        decoderBuffers += decoder
    }
}

class PreviewHandlerHolder(@JvmField val handler: Handler?) {
    @JvmField
    var firstFrameSurface: Surface? = null

    @JvmField
    var firstFrameTimeMs = 0L
}

class FirstFrameRenderedTask(
    private val holder: PreviewHandlerHolder,
    private val surface: Surface,
    private val timeMs: Long,
) : Runnable {
    override fun run() {
        holder.firstFrameSurface = surface
        holder.firstFrameTimeMs = timeMs
    }
}
