package media

object MathUtil {
    @JvmStatic
    fun clamp(v: Long, lo: Long, hi: Long): Long = v.coerceIn(lo, hi)
}
