/*
 * Finds a quirk by class; the first matching instance in list order wins.
 */
package k2

class QuirkSet(private val quirks: List<Any>) {
    /** The quirk of class [cls], or null when there is none. */
    fun <T> get(cls: Class<T>): T? = quirks.firstOrNull { cls.isInstance(it) }?.let(cls::cast)
}
