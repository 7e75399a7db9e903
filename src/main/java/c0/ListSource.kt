package c0

interface ListSource {
    fun onFailure(throwable: Throwable)

    fun onSuccess(result: Any?)
}
