/*
 * Holds a numeric identifier, and wraps an observer removal as a Runnable whose atomic flag lets
 * the removal happen at most once, even when run repeatedly or from several threads.
 */
package proxy

import app.dispatch.StreamObserver
import camera.StreamUpdater
import java.util.concurrent.atomic.AtomicBoolean

class InstanceHolder(@JvmField val identifier: Long)

/** Run on cancel: removes [observer] from the updater's source, once. */
class ObserverWrapper(
    @JvmField val isExecuted: AtomicBoolean,
    @JvmField val updater: StreamUpdater,
    @JvmField val observer: StreamObserver,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        if (isExecuted.compareAndSet(false, true)) updater.source.removeObserver(observer)
    }
}
