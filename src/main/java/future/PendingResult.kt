package future

import com.google.common.util.concurrent.ListenableFuture

typealias PendingResult = ListenableFuture<*>
