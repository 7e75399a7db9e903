/*
 * ResourceRepository keeps shutdown state: the active and releasing resources and one release
 * future, whose completer ShutdownSupplier stores and ReleaseRunnable kind 6 fires, both under its
 * lock. A CameraResource's release() returns a future that onClosed completes.
 */
package capturecore

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

class CameraShutdown(
    @JvmField val handle: ShutdownHandle,
    @JvmField val repository: ResourceRepository,
    @JvmField val executor: Executor,
)

class ShutdownHandle {
    @JvmField var closed = false

    fun close() {
        closed = true
    }
}

/** Active resources by id, those being released, and the future (and its completer) of their release. */
class ResourceRepository {
    @JvmField val lock = Any()
    @JvmField val active: MutableMap<String, CameraResource> = LinkedHashMap()
    @JvmField val releasing: MutableSet<CameraResource> = LinkedHashSet()
    @JvmField var releaseFuture: ListenableFuture<*>? = null
    @JvmField var completer: CallbackToFutureAdapter.Completer<Any?>? = null
}

/** Stands in for a camera: release() starts closing it; the camera side calls onClosed() when it is closed. */
class CameraResource {
    @JvmField var released = false
    private var closer: CallbackToFutureAdapter.Completer<Any?>? = null
    /**
     * getFuture calls the resolver at once, storing the completer in closer; closer is declared
     * first, so its null initializer cannot overwrite that.
     */
    private val closed = CallbackToFutureAdapter.getFuture<Any?> { closer = it; "CameraResource-release" }

    fun release(): ListenableFuture<*> {
        released = true
        return closed
    }

    fun onClosed() {
        closer?.set(null)
    }
}
