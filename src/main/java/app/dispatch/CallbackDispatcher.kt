/*
 * Routes callbacks from camera, audio, message-channel and platform-channel sources to one stored
 * target, and the integer variant picks which branch of each callback runs. Each interface method
 * casts target, and often the incoming value, to the type its branch expects, so a dispatcher
 * built with a variant and target that don't match fails with ClassCastException on its first
 * call. The message branches decode an argument list, push a value into the registrar's instance
 * manager and reply with either [null] or an error triple. The image, completer and reply
 * callbacks pass results on to capture trackers, futures or key-event sinks.
 */
package app.dispatch

import analytics.FailureCause
import analytics.PreviewState
import android.hardware.camera2.CaptureRequest
import android.provider.Settings
import android.util.Log
import android.util.Range
import android.util.Size
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.bridge.ChannelHandler
import audio.AudioSourceHolder
import camera.ImageReaderListener
import camera.ObserverRegistry
import camera.StreamUpdater
import capture.CaptureSession
import capture.ReleaseRunnable
import capturecore.CameraShutdown
import capturecore.CameraXException
import capturecore.ImageReaderOwner
import com.google.common.util.concurrent.ListenableFuture
import com.jatengprov.sakpolereborn.sakpole_reborn.MainActivity
import completion.CompletedTask
import config.CameraConfig
import executor.Executors
import function.CompletionListener
import futures.ResultCallback
import imaging.ImageHandler
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import keyevent.KeyEventSink
import lookup.IdLookup
import messaging.EventListener
import org.json.JSONException
import org.json.JSONObject
import pigeon.PigeonApi
import pigeon.PigeonCallback
import pigeon.PigeonError
import pigeon.ShutdownSupplier
import player.ChangeInfo
import player.EventInfo
import player.MessageSink
import player.StateSnapshot
import player.StateValue
import proxy.InstanceHolder
import proxy.ObserverWrapper
import q1.MethodCall
import r5.MethodResponse
import s5.BasicMessageHandler
import s5.MethodCallHandler
import session.SessionDelta
import session.SessionState
import surface.SurfaceHolder
import text.TextGroup
import threading.Threads
import timing.FrameClock
import timing.FrameMapper
import y.CameraImageReader

/** Dispatches several kinds of callbacks to [target]; [variant] selects the behaviour. */
class CallbackDispatcher private constructor(
    val variant: Int,
    val target: Any?,
) : ResultCallback, EventListener, ImageReaderListener, BasicMessageHandler, FrameMapper,
    CompletionListener, CallbackToFutureAdapter.Resolver<Any?>, MethodCallHandler
{
    // Variants 6 to 11 forward target to the MessageSink passed as value, and variants 13 to 15
    // write into a PreviewState. Any other variant only casts value, so a value that is not a
    // PreviewState throws and nothing else happens.
    override fun accept(value: Any?) {
        when (variant) {
            6 -> (value as MessageSink).onStateChanged((target as StateSnapshot))
            7 -> (value as MessageSink).onEvent((target as EventInfo))
            8 -> (value as MessageSink).onTextGroup((target as TextGroup))
            // Passes the snapshot nested inside the session state, not the SessionState itself.
            9 -> (value as MessageSink).onStateChanged((target as SessionState).state.snapshot)
            10 -> (value as MessageSink).onChange((target as ChangeInfo))
            11 -> (value as MessageSink).onList((target as List<*>))
            13 -> (value as PreviewState).let {
                // Adds both deltas to the running totals: totals of 10 and 4 with deltas of 3 and
                // 1 become 13 and 5. After the first cast, target is smart-cast to SessionDelta,
                // so the next line needs no second cast.
                it.primaryTotal += (target as SessionDelta).primaryDelta
                it.secondaryTotal += target.secondaryDelta
            }
            14 -> (value as PreviewState).stateValue = (target as StateValue)
            15 -> (value as PreviewState).surfaceValue = (target as SurfaceHolder).payload
            else -> (value as PreviewState)
        }
    }

    // Treats the incoming value as a Long id and returns whatever the IdLookup target maps it to.
    // A non-Long value throws ClassCastException.
    override fun apply(value: Any?): Any? = (target as IdLookup).lookup((value as Long))

    // Each branch reads a Long identifier from args[0] and stores a value for it in the instance
    // manager. It then replies once, with [null] on success or a three-element error list.
    override fun onMessage(message: Any?, reply: MethodCall) {
        // lateinit is enough here because each try path and each catch path assigns wrapped before
        // reply reads it.
        lateinit var wrapped: List<Any?>
        when (variant) {
            25 -> {
                val api = target as PigeonApi
                val args = message as List<Any?>
                val identifierArg = args[0] as Long
                try {
                    api.registrar.instanceManager.update(identifierArg, PigeonCallback(api))
                    wrapped = listOf(null)
                } catch (e: Throwable) {
                    // A PigeonError keeps its own code, message and details. Any other Throwable
                    // becomes its class name, its toString and a string with the cause and stack
                    // trace.
                    wrapped = if (e is PigeonError) {
                        listOf(e.code, e.message, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }
                reply.reply(wrapped)
            }
            28 -> {
                val api = target as PigeonApi
                val args = message as List<Any?>
                val identifierArg = args[0] as Long
                try {
                    // This branch stores the fixed CaptureRequest.CONTROL_AE_LOCK key and takes
                    // nothing from the message beyond the identifier.
                    api.registrar.instanceManager.update(identifierArg, CaptureRequest.CONTROL_AE_LOCK)
                    wrapped = listOf(null)
                } catch (e: Throwable) {
                    wrapped = if (e is PigeonError) {
                        listOf(e.code, e.message, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }
                reply.reply(wrapped)
            }
            26 -> {
                val api = target as PigeonApi
                val args = message as List<Any?>
                val cameraIdArg = args[0] as Long
                val lowerArg = args[1] as Long
                val upperArg = args[2] as Long
                try {
                    // Builds an Int range from two Long arguments. For example, [5, 15, 30] stores
                    // Range(15, 30) under id 5. toInt keeps only the low 32 bits, so values
                    // outside the Int range wrap around.
                    api.registrar.instanceManager.update(cameraIdArg, Range<Int>(lowerArg.toInt(), upperArg.toInt()))
                    wrapped = listOf(null)
                } catch (e: Throwable) {
                    wrapped = if (e is PigeonError) {
                        listOf(e.code, e.message, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }
                reply.reply(wrapped)
            }
            27 -> {
                val api = target as PigeonApi
                val args = message as List<Any?>
                val cameraIdArg = args[0] as Long
                val widthArg = args[1] as Long
                val heightArg = args[2] as Long
                try {
                    // Same scheme as the range branch: [3, 1920, 1080] stores Size(1920, 1080)
                    // under id 3.
                    api.registrar.instanceManager.update(cameraIdArg, Size(widthArg.toInt(), heightArg.toInt()))
                    wrapped = listOf(null)
                } catch (e: Throwable) {
                    wrapped = if (e is PigeonError) {
                        listOf(e.code, e.message, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }
                reply.reply(wrapped)
            }
            else -> {
                val api = target as PigeonApi
                val args = message as List<Any?>
                val identifierArg = args[0] as Long
                // The unchecked cast only assumes the map's key type. A mismatch surfaces later,
                // when the keys are used inside toRequestOptions.
                val requestArg = args[1] as Map<CaptureRequest.Key<*>, Any?>
                try {
                    api.registrar.instanceManager.update(identifierArg, PigeonApi.toRequestOptions(requestArg))
                    wrapped = listOf(null)
                } catch (e: Throwable) {
                    wrapped = if (e is PigeonError) {
                        listOf(e.code, e.message, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }
                reply.reply(wrapped)
            }
        }
    }

    override fun onImageAvailable(imageReader: CameraImageReader) {
        when (variant) {
            // Bumps the owner's pending counter under its lock before the image is handed over, so
            // the increment is done by the time handleImage runs.
            4 -> (target as ImageReaderOwner).let {
                synchronized(it.lock) {
                    it.pendingCount++
                }
                it.handleImage(imageReader)
            }

            else -> {
                val handler = target as ImageHandler
                try {
                    // A null image and an IllegalStateException from the reader lead to the same
                    // failure path. They differ only in whether the CameraXException carries a
                    // cause.
                    val image = imageReader.acquireLatestImage()
                    if (image != null) {
                        handler.process(image)
                    } else {
                        // No image could be acquired: fail the capture that is still pending.
                        val session = handler.pendingCapture as CaptureSession?
                        if (session != null) {
                            val sessionId = session.id
                            val error = CameraXException("Failed to acquire latest image", null)
                            Threads.checkMainThread()
                            // Reads pendingCapture again and compares ids, so the error is applied
                            // only if the same capture is still the pending one.
                            val current = handler.pendingCapture as CaptureSession?
                            if (current != null && current.id == sessionId) {
                                val tracker = current.tracker
                                val request = tracker.request
                                Threads.checkMainThread()
                                // An aborted tracker gets no error, release or retry.
                                if (!tracker.aborted) {
                                    Threads.checkMainThread()
                                    val remaining = request.remainingRetries
                                    val retried: Boolean
                                    // Spends one retry if any are left. With remainingRetries at
                                    // 2, it drops to 1 and retry is called after the error is
                                    // reported. At 0, a ReleaseRunnable is posted on the request's
                                    // executor and no retry happens.
                                    if (remaining > 0) {
                                        request.remainingRetries = remaining - 1
                                        retried = true
                                    } else {
                                        retried = false
                                    }
                                    if (!retried) {
                                        Threads.checkMainThread()
                                        request.executor.execute(ReleaseRunnable(1, request, error))
                                    }
                                    // The tracker is finished and the error is reported in every
                                    // non-aborted case, and only after that is the retry started.
                                    tracker.finish()
                                    tracker.errorHandler.onError(error)
                                    if (retried) {
                                        tracker.retryHandler.retry(request)
                                    }
                                }
                            }
                        }
                    }
                } catch (ex: IllegalStateException) {
                    val session = handler.pendingCapture as CaptureSession?
                    if (session != null) {
                        val sessionId = session.id
                        // Same handling as the null-image path, but the exception thrown by
                        // acquireLatestImage is kept as the cause.
                        val error = CameraXException("Failed to acquire latest image", ex)
                        Threads.checkMainThread()
                        val current = handler.pendingCapture as CaptureSession?
                        if (current != null && current.id == sessionId) {
                            val tracker = current.tracker
                            val request = tracker.request
                            Threads.checkMainThread()
                            if (!tracker.aborted) {
                                Threads.checkMainThread()
                                val remaining = request.remainingRetries
                                var retried = false
                                if (remaining > 0) {
                                    request.remainingRetries = remaining - 1
                                    retried = true
                                }
                                if (!retried) {
                                    Threads.checkMainThread()
                                    request.executor.execute(ReleaseRunnable(1, request, error))
                                }
                                tracker.finish()
                                tracker.errorHandler.onError(error)
                                if (retried) {
                                    tracker.retryHandler.retry(request)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The returned string is the debug tag that CallbackToFutureAdapter attaches to the future.
    // The observer is completed later, from the posted task, not here.
    override fun attachCompleter(observer: CallbackToFutureAdapter.Completer<Any?>): Any {
        return when (variant) {
            3 -> {
                val shutdown = target as CameraShutdown
                // Closes the handle before the repository lock is taken and before resources are
                // released.
                shutdown.handle.close()
                val repository = shutdown.repository
                // Under the repository lock, an empty active set returns the existing release
                // future, or an already completed one if there is none.
                val future: ListenableFuture<*> = synchronized(repository.lock) {
                    if (repository.active.isEmpty()) {
                        repository.releaseFuture ?: CompletedTask.done
                    } else {
                        var pending = repository.releaseFuture
                        // The shared release future is created once and reused, so repeated
                        // shutdowns wait on the same future.
                        if (pending == null) {
                            pending = CallbackToFutureAdapter.getFuture(ShutdownSupplier(repository, 7))
                            repository.releaseFuture = pending
                        }
                        // Active resources move to releasing. The direct-executor listener added
                        // to each one's release future runs ReleaseRunnable as soon as that
                        // resource finishes. Clearing active afterwards makes a second call take
                        // the empty-set path.
                        repository.releasing.addAll(repository.active.values)
                        for (resource in repository.active.values) {
                            resource.release().addListener(ReleaseRunnable(6, repository, resource), Executors.directExecutor())
                        }
                        repository.active.clear()
                        pending
                    }
                }
                // The observer is completed by a CompleterTask on the shutdown's own executor once
                // the chosen future finishes.
                future.addListener(CompleterTask(4, shutdown, observer), shutdown.executor)
                "CameraX shutdownInternal"
            }

            0 -> {
                (target as StreamUpdater).let {
                    // Records the completer's hash code in the source's tag bundle under the
                    // stream-update key.
                    val newHashCode: Int = observer.hashCode()
                    (it.source.tagBundle as ObserverRegistry).values.put("androidx.camera.video.VideoCapture.streamUpdate", newHashCode)
                    // A single AtomicBoolean is shared by the stream observer and the cancellation
                    // wrapper, so both can check the same executed flag.
                    val isExecuted = AtomicBoolean(false)
                    val streamObserver = StreamObserver(isExecuted, observer, it)
                    // The cancellation listener is registered before addObserver, so a
                    // cancellation that comes right after registration still finds the wrapper in
                    // place.
                    observer.addCancellationListener(
                        ObserverWrapper(
                            isExecuted,
                            it,
                            streamObserver,
                            15
                        ), Executors.directExecutor()
                    )
                    it.source.addObserver(streamObserver)
                    // Builds the debug tag from the hash code in hex. For example, 0x1a2b gives
                    // "androidx.camera.video.VideoCapture.streamUpdate[0x1a2b]".
                    String.format(
                        "%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate",
                        observer.hashCode()
                    )
                }
            }

            else -> {
                val holder = target as AudioSourceHolder
                // Posts the release to the holder's executor and leaves the observer for
                // CompleterTask to complete there.
                holder.executor.execute(CompleterTask(10, holder, observer))
                "AudioSource-release"
            }
        }
    }

    // Computes time × rate / 1,000,000 in Long arithmetic and clamps it to a valid frame index.
    // With time 2,500,000 and rate 30, it gives 75, which becomes 49 if frameCount is 50. If
    // frameCount is 0, coerceIn throws because the range 0..-1 is empty.
    override fun timeToFrame(time: Long): Long {
        val frameRate = (target as FrameClock).rate
        return (time * frameRate / 1_000_000L).coerceIn(0L, target.frameCount - 1L)
    }

    override fun onReply(value: Any?) {
        when (variant) {
            2 -> {
                (target as ChannelHandler).let {
                    // handled stays false when the reply is null or its JSON can't be read, and
                    // the sink is notified either way.
                    var handled = false
                    try {
                        if (value != null) {
                            val message = value as JSONObject
                            // getBoolean throws JSONException when the key is missing or not a
                            // boolean, and the catch below logs it.
                            handled = message.getBoolean("handled")
                        }
                    } catch (e: JSONException) {
                        Log.e(
                            "KeyEventChannel",
                            "Unable to unpack JSON message: $e"
                        )
                    }
                    (it.target as KeyEventSink).onKeyEventHandled(handled)
                }
            }

            else -> {
                (target as InstanceHolder).let {
                    val instanceIdentifier = it.identifier
                    // A list longer than one element is an error reply, while an empty or
                    // one-element list counts as success and is ignored. Any non-list reply is
                    // treated as a channel failure. Both failure cases log the identifier.
                    if (value is List<*>) {
                        if (value.size > 1) {
                            val code = value[0] as String
                            val message = value[1] as String
                            val details = value[2] as String?
                            Result.failure<Unit>(PigeonError(code, message, details))
                            Log.e(
                                "PigeonProxyApiRegistrar",
                                "Failed to remove Dart strong reference with identifier: $instanceIdentifier"
                            )
                        }
                    } else {
                        Result.failure<Unit>(
                            PigeonError(
                                "channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.PigeonInternalInstanceManager.removeStrongReference'.",
                                ""
                            )
                        )
                        Log.e(
                            "PigeonProxyApiRegistrar",
                            "Failed to remove Dart strong reference with identifier: $instanceIdentifier"
                        )
                    }
                }
            }
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodResponse) {
        val method = call.method
        // This local target shadows the property and is the activity whose content resolver is
        // read.
        val target = target as MainActivity
        if (method == "isAutoRotationEnabled") {
            val isEnabled = try {
                // Auto-rotation counts as enabled only when the setting is exactly 1. Any other
                // value, or a missing setting, gives false.
                Settings.System.getInt(
                    target.contentResolver,
                    Settings.System.ACCELEROMETER_ROTATION
                ) == 1
            } catch (e: Settings.SettingNotFoundException) {
                false
            }
            result.success(isEnabled)
        } else {
            // Every method name other than isAutoRotationEnabled is answered with notImplemented.
            result.notImplemented()
        }
    }


    // Takes target first and variant second, then delegates with the order swapped.
    constructor(target: Any?, variant: Int) : this(variant, target)

    // Ignores the middle argument and keeps only variant and target.
    constructor(variant: Int, unused: Any?, target: Any?) : this(variant, target)

    // Fixes the variant at 16 and keeps only target from its arguments.
    constructor(cause: FailureCause, target: Any?, timestamp: Long) : this(16, target)

    // Fixes the variant at 15 and uses the surface holder as target, the object the variant-15
    // branch of accept reads the payload from.
    constructor(cause: FailureCause, config: CameraConfig, holder: SurfaceHolder, exception: IOException, unused: Boolean): this(15, holder)
}
