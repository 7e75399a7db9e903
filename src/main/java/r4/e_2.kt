package r4

interface e_2 {
    fun accept(obj: Any?)
}
