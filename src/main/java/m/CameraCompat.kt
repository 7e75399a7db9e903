/*
 * Pairs camera2 sessions and devices with a handler or executor, reads camera characteristics by
 * key, and adapts a Handler to an Executor.
 */
package m

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.os.Handler
import java.util.concurrent.Executor

class CharacteristicsGetter(private val characteristics: CameraCharacteristics) {
    fun <T> get(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
}

class SessionApi28(@JvmField val session: CameraCaptureSession?, @JvmField val handler: Handler?)

class DeviceApi28(@JvmField val device: CameraDevice, @JvmField val handler: Handler?)

class DeviceCompat(@JvmField val device: CameraDevice?, @JvmField val executor: Executor)

/** Runs each task on [handler]'s thread. */
class HandlerExecutor(private val handler: Handler) : Executor {
    override fun execute(command: Runnable) {
        // The task runs later on the handler's looper thread, not on the caller's.
        handler.post(command)
    }
}
