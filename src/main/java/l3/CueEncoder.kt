/*
 * Serializes cues with DataOutputStream: an 8-byte duration, a 4-byte count, then each cue's
 * toString as modified UTF-8 behind a 2-byte length.
 */
package l3

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

object CueEncoder {
    /** Bytes holding [durationUs], the cue count and each cue's text. */
    @JvmStatic
    fun encode(durationUs: Long, cues: List<Any?>): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            out.writeLong(durationUs)
            out.writeInt(cues.size)
            cues.forEach { out.writeUTF(it.toString()) }
        }
        return bytes.toByteArray()
    }
}
