package s

object d_2 {
    @JvmStatic
    fun o(x: Any?): List<Any?> = listOf(x)

    @JvmStatic
    fun f(e: Throwable): Result<Any?> = Result.failure(e)
}
