/*
 * Holds audio attribute values and wraps two AudioAttributes.Builder setters that exist only from
 * API 29 and API 32, so callers must check the SDK level first.
 */
package l1

import android.media.AudioAttributes

class AudioAttributesSpec(@JvmField val contentType: Int, @JvmField val flags: Int, @JvmField val usage: Int)

object Api29 {
    @JvmStatic
    fun apply(builder: AudioAttributes.Builder, policy: Int): AudioAttributes.Builder = builder.setAllowedCapturePolicy(policy)
}

object Api32 {
    @JvmStatic
    fun apply(builder: AudioAttributes.Builder, behavior: Int): AudioAttributes.Builder = builder.setSpatializationBehavior(behavior)
}
