package n3

/** Cues [a] starting at [b] µs and lasting [c] µs. */
class b_2(@JvmField val a: List<Any?>, @JvmField val b: Long, @JvmField val c: Long)

/** An encoded cue sample. */
class h_2(@JvmField val startUs: Long, @JvmField val bytes: ByteArray)

/** Collects cue samples: all in [c]; [b] passes one on to [output]. [j] is the output start (µs). */
class i_2(@JvmField var j: Long) {
    @JvmField val c: MutableList<h_2> = ArrayList()
    @JvmField val output: MutableList<h_2> = ArrayList()

    fun b(sample: h_2) {
        output.add(sample)
    }
}
