/*
 * Decides the device quirks once, when the object first loads: a small screen layout yields
 * SmallDisplaySizeQuirk, any other size none, and later configuration changes are not seen.
 */
package o

import android.content.res.Configuration
import android.content.res.Resources
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk

object DeviceQuirkRegistry {
    /** The quirks that apply to this device: only SmallDisplaySizeQuirk names a check, a small display. */
    @JvmField
    val quirks = k2.QuirkSet(
        if (Resources.getSystem().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK ==
            Configuration.SCREENLAYOUT_SIZE_SMALL
        ) listOf(SmallDisplaySizeQuirk()) else emptyList()
    )
}
