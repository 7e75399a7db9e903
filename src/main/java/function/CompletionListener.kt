/*
 * Maps one untyped value to another untyped value.
 */
package function

interface CompletionListener {
    fun apply(value: Any?): Any?
}
