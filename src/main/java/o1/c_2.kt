/*
 * Declares one method mapping an untyped value to another.
 */
package o1

interface c_2 {
    fun apply_2(obj: Any?): Any?
}
