/*
 * A single-method callback that takes any value, including null.
 */
package r4

interface Consumer {
    fun accept(obj: Any?)
}
