/*
 * Records every handled key code in arrival order, duplicates included.
 */
package i5

class KeyEventSink {
    @JvmField
    val codes = ArrayList<Int>()

    fun handle(code: Int) {
        codes.add(code)
    }
}
