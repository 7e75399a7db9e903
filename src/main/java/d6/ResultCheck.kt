/*
 * Only kind 21 accepts any result; every other kind rejects all results.
 */
package d6

/** A check on a capture result; kind 21 takes the first result that arrives. */
class ResultCheck(@JvmField val kind: Int) {
    fun check(result: Any?): Boolean = kind == 21
}
