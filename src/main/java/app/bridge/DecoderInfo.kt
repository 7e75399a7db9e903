/*
 * Decides whether a decoder takes a format: it matches when its MIME type equals the format's
 * sample type or that type's one alternative, so an audio/eac3 decoder also accepts audio/eac3-joc
 * formats.
 */
package app.bridge

/** Scores a decoder for a format. */
interface DecoderScorer {
    fun score(obj: Any?): Int
}

object CodecMimeTypes {
    /** The MIME type [format] can also be decoded as, or null. */
    @JvmStatic
    fun alternativeMimeType(format: l1.Format): String? = if (format.sampleMimeType == "audio/eac3-joc") "audio/eac3" else null
}

/** A decoder of MIME type [mimeType]. */
class DecoderInfo(@JvmField val mimeType: String) {
    fun isFormatSupported(format: l1.Format, checkPerformance: Boolean): Boolean =
        format.sampleMimeType == mimeType || CodecMimeTypes.alternativeMimeType(format) == mimeType
}
