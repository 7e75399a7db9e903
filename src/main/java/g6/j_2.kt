package g6

object j_2 {
    @JvmStatic
    fun J(array: Array<out Any?>): List<Any?> = array.asList()
}
