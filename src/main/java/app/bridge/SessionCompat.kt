/*
 * Pairs a camera capture session, which may be null, with an executor.
 */
package app.bridge

import android.hardware.camera2.CameraCaptureSession
import java.util.concurrent.Executor

class SessionCompat(@JvmField val session: CameraCaptureSession?, @JvmField val executor: Executor)
