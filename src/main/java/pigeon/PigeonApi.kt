/*
 * PigeonApi owns a registrar whose InstanceManager maps identifiers to instances under a lock, and
 * builds capture-request options from a key map; ShutdownSupplier resolves a ResourceRepository's
 * release future by storing its completer there.
 */
package pigeon

import android.hardware.camera2.CaptureRequest
import androidx.concurrent.futures.CallbackToFutureAdapter
import capturecore.ResourceRepository

class PigeonApi(@JvmField val registrar: ProxyRegistrar = ProxyRegistrar()) {
    companion object {
        /** The capture-request options holding the map's entries. */
        @JvmStatic
        fun toRequestOptions(map: Map<CaptureRequest.Key<*>, Any?>) = RequestOptions(LinkedHashMap(map))
    }
}

class ProxyRegistrar(@JvmField val instanceManager: InstanceManager = InstanceManager())

/** Keeps instances by identifier. */
class InstanceManager {
    @JvmField val instances = HashMap<Long, Any?>()

    @Synchronized
    fun update(id: Long, instance: Any?) {
        instances[id] = instance
    }
}

class RequestOptions(@JvmField val options: Map<CaptureRequest.Key<*>, Any?>)

class PigeonCallback(@JvmField val api: PigeonApi)

class PigeonError(@JvmField val code: String, override val message: String?, @JvmField val details: Any?) : Throwable()

/** The resolver of [repository]'s release future: keeps its completer in the repository. */
class ShutdownSupplier(@JvmField val repository: ResourceRepository, @JvmField val kind: Int) :
    CallbackToFutureAdapter.Resolver<Any?> {
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        // Stored under the repository lock, the same lock ReleaseRunnable kind 6 holds when it
        // completes and clears the completer.
        synchronized(repository.lock) { repository.completer = completer }
        return "ResourceRepository-release"
    }
}
