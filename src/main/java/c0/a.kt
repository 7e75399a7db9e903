package c0

interface a {
    fun apply(obj: Any?): w4.c_2
}
