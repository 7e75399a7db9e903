/*
 * Throws IllegalStateException with the given message when a state check is false.
 */
package g6

object Preconditions {
    @JvmStatic
    fun checkState(message: String, ok: Boolean) {
        if (!ok) throw IllegalStateException(message)
    }
}
