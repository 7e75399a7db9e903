package s4

/** Keeps the cues it is handed. */
class f0_2 {
    @JvmField val cues: MutableList<n3.b_2> = ArrayList()

    fun a(cues: n3.b_2) {
        this.cues.add(cues)
    }
}
