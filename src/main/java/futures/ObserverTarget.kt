package futures

import androidx.concurrent.futures.CallbackToFutureAdapter

typealias ObserverTarget = CallbackToFutureAdapter.Completer<Any?>
