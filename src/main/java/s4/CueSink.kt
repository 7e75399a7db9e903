/*
 * Appends each cue batch in arrival order and keeps duplicates.
 */
package s4

/** Keeps the cues it is handed. */
class CueSink {
    @JvmField val cues: MutableList<n3.CuesWithTiming> = ArrayList()

    fun add(cues: n3.CuesWithTiming) {
        this.cues.add(cues)
    }
}
