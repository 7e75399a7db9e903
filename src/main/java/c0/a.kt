package c0

import com.google.common.util.concurrent.ListenableFuture

interface a {
    fun apply(obj: Any?): ListenableFuture<*>
}
