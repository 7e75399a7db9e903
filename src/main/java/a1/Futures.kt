package a1

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

typealias i_2 = CallbackToFutureAdapter.Completer<Any?>

typealias j_2 = CallbackToFutureAdapter.Resolver<Any?>

typealias l_2 = ListenableFuture<Any?>
