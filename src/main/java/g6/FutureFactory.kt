package g6

object FutureFactory {
    @JvmStatic
    fun checkState(message: String, ok: Boolean) {
        if (!ok) throw IllegalStateException(message)
    }
}
