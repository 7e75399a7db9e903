/*
 * Declares a time-to-frame mapping and holds a rate together with a frame count.
 */
package timing

interface FrameMapper {
    fun timeToFrame(time: Long): Long
}

/** A frame rate (frames per second) and the number of frames. */
class FrameClock(@JvmField val rate: Long, @JvmField val frameCount: Long)
