/*
 * Session bookkeeping: a holder with a lock, an opener and a state that finish sets to RELEASED;
 * synchronized sessions that share a repository, each owning a closer; and a repository of live
 * and finished sessions. CameraHelper picks an auto-exposure mode the camera lists.
 */
package l

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import y.DeferrableSurface

enum class SessionStates {
    UNINITIALIZED, INITIALIZED, GET_SURFACE, OPENED, OPENING, CLOSED, RELEASING, RELEASED;

    /**
     * These return the constant's ordinal and name; ordinals follow declaration order, e.g.
     * ordinal(OPENED) is 3, so reordering the constants changes them.
     */
    companion object {
        @JvmStatic
        fun ordinal(state: SessionStates) = state.ordinal

        @JvmStatic
        fun name(state: SessionStates) = state.name
    }
}

class CaptureSessionHolder {
    @JvmField
    val lock = Any()

    @JvmField
    val sessionOpener = SessionOpener()

    @JvmField
    var state = SessionStates.UNINITIALIZED

    fun finish() {
        state = SessionStates.RELEASED
    }
}

class SessionOpener {
    @JvmField
    var stopped = false

    fun stop() {
        stopped = true
    }
}

class SynchronizedSession(@JvmField val repository: SessionRepository, @JvmField var heldSurfaces: List<DeferrableSurface>?) {
    @JvmField
    val lock = Any()

    @JvmField
    val closer = SessionCloser()
}

class SessionCloser {
    @JvmField
    var completed = false

    fun complete() {
        completed = true
    }
}

class SessionRepository {
    @JvmField
    val lock = Any()

    @JvmField
    val sessions = LinkedHashSet<SynchronizedSession>()

    @JvmField
    val finished = ArrayList<SynchronizedSession>()

    fun onSessionFinished(session: SynchronizedSession) {
        finished.add(session)
    }
}

object CameraHelper {
    /** [aeMode] when the camera lists it, else ON when listed, else OFF. */
    @JvmStatic
    fun getValue(getter: m.CharacteristicsGetter, aeMode: Int): Int {
        // A missing key gives an empty array, which leads to OFF; e.g. listed modes [0, 1] with
        // aeMode 2 return ON.
        val modes = getter.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES) ?: IntArray(0)
        return when {
            aeMode in modes -> aeMode
            CameraMetadata.CONTROL_AE_MODE_ON in modes -> CameraMetadata.CONTROL_AE_MODE_ON
            else -> CameraMetadata.CONTROL_AE_MODE_OFF
        }
    }
}
