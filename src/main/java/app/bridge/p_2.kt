package app.bridge

/** Scores a decoder for a format. */
interface e0_2 {
    fun d(obj: Any?): Int
}

object f0_2 {
    /** The MIME type [format] can also be decoded as, or null. */
    @JvmStatic
    fun b(format: l1.p_2): String? = if (format.m == "audio/eac3-joc") "audio/eac3" else null
}

/** A decoder of MIME type [b]. */
class p_2(@JvmField val b: String) {
    fun c(format: l1.p_2, checkPerformance: Boolean): Boolean = format.m == b || f0_2.b(format) == b
}
