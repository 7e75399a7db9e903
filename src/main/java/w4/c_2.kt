package w4

import com.google.common.util.concurrent.ListenableFuture

typealias c_2 = ListenableFuture<*>
