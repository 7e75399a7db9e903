/*
 * Wraps DynamicRangeProfiles; NoDynamicRanges keeps a single shared instance wrapped in
 * DelegateWrapper.
 */
package n

import android.hardware.camera2.params.DynamicRangeProfiles

class DynamicRangesCompatImpl(@JvmField val profiles: DynamicRangeProfiles)

class NoDynamicRanges {
    companion object {
        @JvmField
        val INSTANCE = k3.DelegateWrapper(NoDynamicRanges(), 13)
    }
}
