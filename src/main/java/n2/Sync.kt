/*
 * A single shared lock and ready flag for all callers.
 */
package n2

object Sync {
    @JvmField
    val LOCK = Any()

    @JvmField
    var ready = false
}
