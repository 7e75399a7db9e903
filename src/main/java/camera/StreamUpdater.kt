/*
 * Fans stream updates out to observers: publish walks StreamSource's observer list and calls each
 * one. The list is copy-on-write, so an observer such as StreamObserver may remove itself while
 * publish is looping.
 */
package camera

import app.dispatch.StreamObserver
import java.util.concurrent.CopyOnWriteArrayList
import y.CameraImageReader

interface ImageReaderListener {
    fun onImageAvailable(imageReader: CameraImageReader)
}

class ObserverRegistry(@JvmField val values: MutableMap<String, Any?> = HashMap())

class StreamSource {
    @JvmField val tagBundle = ObserverRegistry()
    @JvmField val observers = CopyOnWriteArrayList<StreamObserver>()

    fun addObserver(observer: StreamObserver) {
        observers.add(observer)
    }

    fun removeObserver(observer: StreamObserver) {
        observers.remove(observer)
    }
}

/** Stands in for the camera's stream output: the camera side calls publish() with each stream update. */
class StreamUpdater(@JvmField val source: StreamSource = StreamSource()) {
    fun publish(info: Any?) {
        // The loop iterates a snapshot, so observers added or removed during publish take effect
        // on the next call.
        for (observer in source.observers) observer.onUpdate(info)
    }
}
