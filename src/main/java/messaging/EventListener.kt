/*
 * Receives one untyped value per event, possibly null.
 */
package messaging

interface EventListener {
    fun accept(value: Any?)
}
