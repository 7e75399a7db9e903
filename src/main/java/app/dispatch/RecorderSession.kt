/*
 * Holds one recording's state; finalizeRecording stores the end code and clears the in-progress
 * recording, which then reads null.
 */
package app.dispatch

class RecorderSession(@JvmField var inProgressRecording: Any?) {
    @JvmField
    var pendingError: Throwable? = null

    @JvmField
    var stopErrorCode = 0

    /** The code the last recording ended with. */
    @JvmField
    var finalCode: Int? = null

    fun finalizeRecording(code: Int) {
        finalCode = code
        inProgressRecording = null
    }
}
