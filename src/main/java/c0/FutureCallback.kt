/*
 * Receives a future's outcome: the value on success, or the throwable on failure.
 */
package c0

interface FutureCallback {
    fun onFailure(throwable: Throwable)

    fun onSuccess(result: Any?)
}
