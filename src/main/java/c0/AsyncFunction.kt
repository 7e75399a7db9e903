/*
 * Maps one untyped value to a future of a result.
 */
package c0

import com.google.common.util.concurrent.ListenableFuture

interface AsyncFunction {
    fun apply(obj: Any?): ListenableFuture<*>
}
