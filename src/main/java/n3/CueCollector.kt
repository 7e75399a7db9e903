/*
 * Cue timing and samples, in microseconds: a CuesWithTiming at startTimeUs 1000 with durationUs
 * 500 covers 1000 to 1500, and a CueSample keeps its start with the encoded bytes.
 */
package n3

/** [cues] starting at [startTimeUs] and lasting [durationUs]. */
class CuesWithTiming(@JvmField val cues: List<Any?>, @JvmField val startTimeUs: Long, @JvmField val durationUs: Long)

/** An encoded cue sample. */
class CueSample(@JvmField val startUs: Long, @JvmField val bytes: ByteArray)

/** Collects cue samples: all in [samples]; [passOn] passes one on to [output]. */
class CueCollector(@JvmField var outputStartTimeUs: Long) {
    @JvmField val samples: MutableList<CueSample> = ArrayList()
    @JvmField val output: MutableList<CueSample> = ArrayList()

    fun passOn(sample: CueSample) {
        output.add(sample)
    }
}
