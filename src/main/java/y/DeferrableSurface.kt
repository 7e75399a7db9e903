/*
 * Records only whether release was called; releasing again changes nothing.
 */
package y

class DeferrableSurface {
    @JvmField
    var released = false

    fun release() {
        released = true
    }
}
