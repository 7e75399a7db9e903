package s

/** An image. */
class e1_2 {
    @JvmField var closed = false

    fun close() {
        closed = true
    }
}
