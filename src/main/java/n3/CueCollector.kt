package n3

/** Cues [a] starting at [b] µs and lasting [c] µs. */
class CuesWithTiming(@JvmField val a: List<Any?>, @JvmField val b: Long, @JvmField val c: Long)

/** An encoded cue sample. */
class CueSample(@JvmField val startUs: Long, @JvmField val bytes: ByteArray)

/** Collects cue samples: all in [c]; [b] passes one on to [output]. [j] is the output start (µs). */
class CueCollector(@JvmField var j: Long) {
    @JvmField val c: MutableList<CueSample> = ArrayList()
    @JvmField val output: MutableList<CueSample> = ArrayList()

    fun b(sample: CueSample) {
        output.add(sample)
    }
}
