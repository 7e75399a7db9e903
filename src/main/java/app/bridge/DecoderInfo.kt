package app.bridge

/** Scores a decoder for a format. */
interface DecoderScorer {
    fun d(obj: Any?): Int
}

object CodecMimeTypes {
    /** The MIME type [format] can also be decoded as, or null. */
    @JvmStatic
    fun b(format: l1.Format): String? = if (format.m == "audio/eac3-joc") "audio/eac3" else null
}

/** A decoder of MIME type [b]. */
class DecoderInfo(@JvmField val b: String) {
    fun c(format: l1.Format, checkPerformance: Boolean): Boolean = format.m == b || CodecMimeTypes.b(format) == b
}
