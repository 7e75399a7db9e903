/*
 * Callbacks for the end of a load: cancelled, failed or completed, each with elapsed realtime and
 * duration in milliseconds; onLoadError returns the action to take, such as the shared RETRY.
 */
package m2

import java.io.IOException

interface LoadCallback {
    fun onLoadCanceled(loadRequest: LoadRequest, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean)

    fun onLoadError(
        loadRequest: LoadRequest,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int,
    ): LoadErrorAction

    fun onLoadCompleted(loadRequest: LoadRequest, elapsedRealtimeMs: Long, loadDurationMs: Long)
}

class LoadRequest

class LoadErrorAction

object LoadErrorActions {
    @JvmField
    val RETRY = LoadErrorAction()
}
