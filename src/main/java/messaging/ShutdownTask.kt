package messaging

import androidx.concurrent.futures.CallbackToFutureAdapter

typealias ShutdownTask = CallbackToFutureAdapter.Resolver<Any?>
