/*
 * Routes many unrelated callbacks through one class whose two fields pick the work: decoder
 * scoring, view matching, cue handling, channel message handlers, camera image and completer
 * hooks, sensor method calls and future transforms. Each interface method casts target to the one
 * class it expects. accept, onMessage, attachCompleter and apply also switch on type, and their
 * else branch takes every value not listed. The only state is those two fields, set once by a
 * constructor. A caller must therefore pair a type with a target of the matching class, or the
 * cast throws ClassCastException when the callback runs.
 */
package app.bridge

import android.hardware.Sensor
import android.net.http.SslError
import android.util.Log
import android.view.View
import android.webkit.WebStorage
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import d6.ResultCheck
import d6.SslErrorType
import d6.y0_2
import java.util.concurrent.TimeUnit
import l.CameraAvailability
import l.CaptureCallback
import l.ImageCaptureProcessor
import l.ResultListener
import l.StillCapture
import l.ZslCapturePipeline
import l.ZslControl
import s.CameraImage
import y.CameraImageReader

/**
 * Each instance serves one role, and only the interface methods whose cast fits the target's class
 * can be called on it without throwing.
 */
class ChannelHandler:
    DecoderScorer,
    futures.ResultCallback,
    s5.BasicMessageHandler,
    e6.ViewPredicate,
    s5.MethodCallHandler,
    CallbackToFutureAdapter.Resolver<Any?>,
    r4.Consumer,
    c0.AsyncFunction,
    camera.ImageReaderListener,
    o1.c_2 {
    /**
     * Branch selector read only by accept, onMessage, attachCompleter and apply; every other
     * callback ignores it.
     */
    @JvmField val type: Int;
    /**
     * Object that each callback casts to its own expected class; it is never reassigned after
     * construction.
     */
    @JvmField val target: Any?;

    constructor(target: Any?, type: Int):super(){
        this.type = type;
        this.target = target;
    }

    /**
     * Returns obj itself, cast to k3.u_2; the cast of target throws if target belongs to another
     * class.
     */
    override fun apply_2(obj:Any?):Any?{
        target as k3.m_2;
        return (obj as k3.u_2);
    }


    /**
     * Returns 1 only when the name matches format.sampleMimeType or
     * CodecMimeTypes.alternativeMimeType(format) and isFormatSupported(format, false) also
     * succeeds; every other case returns 0.
     */
    override fun score(obj:Any?):Int{
        val format = target as l1.Format;
        val name: String = (obj as DecoderInfo).mimeType;
        // A decoder passes the name test when its mimeType equals either the sample MIME type or
        // the alternative one, and only then is format support checked without the extra flag.
        if (name.equals(format.sampleMimeType) || name.equals(CodecMimeTypes.alternativeMimeType(format))){
            if (obj.isFormatSupported(format, false)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Returns true at the first class in the target array that view is an instance of, and false
     * for an empty array or no match; isInstance also accepts subclasses.
     */
    override fun matches(view: View): Boolean {
        val androidXWebkitSupportInvocationHandlerClasses =
            target as Array<Class<*>>
        for (wrapperClass in androidXWebkitSupportInvocationHandlerClasses) {
            if (wrapperClass.isInstance(view)) {
                return true
            }
        }
        return false
    }

    override fun accept(obj: Any?) {
        // Type 25 stores cues and filters them through a CueCollector; any other type forwards obj
        // unchanged to an s4.CueSink, with no filtering or storage.
        when (type) {
            25 -> {
                val collector = target as n3.CueCollector
                val timedCues = obj as n3.CuesWithTiming
                // Cues are encoded together with their duration, and the sample is then keyed by
                // the start time.
                val encoded = l3.CueEncoder.encode(timedCues.durationUs, timedCues.cues)
                val sample = n3.CueSample(timedCues.startTimeUs, encoded)
                // Every sample is kept in collector.samples, but only those starting at or after
                // the output start time, or still on screen after it, are passed on.
                collector.samples.add(sample)
                val outputStartTimeUs = collector.outputStartTimeUs
                // -9223372036854775807 marks an unset start time
                if (outputStartTimeUs == -9223372036854775807L || timedCues.startTimeUs >= outputStartTimeUs ||
                    timedCues.startTimeUs + timedCues.durationUs > outputStartTimeUs) {
                    collector.passOn(sample)
                }
            }
            else -> {
                (target as s4.CueSink).add(obj as n3.CuesWithTiming)
            }
        }
    }

    /**
     * Every branch reads its arguments from a list, runs one action inside try and replies exactly
     * once. The reply is a one-element list holding the result on success, or a three-element
     * code, message and details list on failure.
     */
    override fun onMessage(obj: Any?, reply: q1.MethodCall) {
        when (type) {
            3 -> {
                val api = target as pigeon.PigeonApi
                // Element 0 is the identifier under which the new instance is recorded in the
                // registrar's instance manager.
                val identifier = (obj as List<Any?>)[0] as Long
                val wrapped = try {
                    api.registrar.instanceManager.update(identifier, d6.o_2(api))
                    listOf(null)
                } catch (e: Throwable) {
                    // pigeon.PigeonError already carries its code, message and details. Any other
                    // throwable is reported as class name, text, and cause with stack trace.
                    if (e is pigeon.PigeonError) {
                        listOf(e.code, e.message, e.details)
                    } else {
                        listOf(e.javaClass.simpleName, e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e))
                    }
                }
                reply.reply(wrapped)
            }
            4 -> {
                val api = target as pigeon.PigeonApi
                val args = obj as List<Any?>
                val identifier = args[0] as Long
                // The second argument is passed, together with api, into the d6.t_2 object being
                // registered.
                val text = args[1] as String
                val wrapped = try {
                    api.registrar.instanceManager.update(identifier, d6.t_2(text, api))
                    listOf(null)
                } catch (e: Throwable) {
                    if (e is pigeon.PigeonError) {
                        listOf(e.code, e.message, e.details)
                    } else {
                        listOf(e.javaClass.simpleName, e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e))
                    }
                }
                reply.reply(wrapped)
            }
            5 -> {
                target as pigeon.PigeonApi
                val args = obj as List<Any?>
                val sslError = args[0] as SslError
                val errorType = args[1] as SslErrorType
                val wrapped = try {
                    // map the Dart-side error type to the native SslError code
                    val errorCode = when (errorType.ordinal) {
                        0 -> SslError.SSL_DATE_INVALID
                        1 -> SslError.SSL_EXPIRED
                        2 -> SslError.SSL_IDMISMATCH
                        3 -> SslError.SSL_INVALID
                        4 -> SslError.SSL_NOTYETVALID
                        5 -> SslError.SSL_UNTRUSTED
                        // Ordinal 6 has no native value, so it throws inside try and the caller
                        // receives an IllegalArgumentException error list rather than a crash.
                        6 -> throw IllegalArgumentException("$errorType doesn't represent a native value.")
                        else -> -1
                    }
                    // Example: ordinal 1 maps to SSL_EXPIRED, and the reply is a list holding true
                    // only if that error is set on the SslError.
                    listOf(sslError.hasError(errorCode))
                } catch (e: Throwable) {
                    if (e is pigeon.PigeonError) {
                        listOf(e.code, e.message, e.details)
                    } else {
                        listOf(e.javaClass.simpleName, e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e))
                    }
                }
                reply.reply(wrapped)
            }
            6 -> {
                val api = target as pigeon.PigeonApi
                val identifier = (obj as List<Any?>)[0] as Long
                val wrapped = try {
                    // Registers the process-wide WebStorage singleton, so every identifier sent
                    // here maps to the same instance.
                    api.registrar.instanceManager.update(identifier, WebStorage.getInstance())
                    listOf(null)
                } catch (e: Throwable) {
                    if (e is pigeon.PigeonError) {
                        listOf(e.code, e.message, e.details)
                    } else {
                        listOf(e.javaClass.simpleName, e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e))
                    }
                }
                reply.reply(wrapped)
            }
            else -> {
                // Types 3, 4, 5 and 6 are handled above; every other type, including unexpected
                // ones, takes this branch.
                val api = target as pigeon.PigeonApi
                val identifier = (obj as List<Any?>)[0] as Long
                val wrapped = try {
                    api.registrar.instanceManager.update(identifier, y0_2(api))
                    listOf(null)
                } catch (e: Throwable) {
                    if (e is pigeon.PigeonError) {
                        listOf(e.code, e.message, e.details)
                    } else {
                        listOf(e.javaClass.simpleName, e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e))
                    }
                }
                reply.reply(wrapped)
            }
        }
    }

    /**
     * Pushes the image from the reader into the ZslControl ring buffer. A null image is skipped,
     * and an IllegalStateException from the reader is logged as a warning and swallowed, so this
     * listener does not rethrow it.
     */
    override fun onImageAvailable(imageReader: CameraImageReader) {
        val zslControl = target as ZslControl;
        try {
            val image: CameraImage? = imageReader.acquireLatestImage()
            if (image != null) {
                zslControl.ringBuffer.enqueue(image);
            }
        } catch (e: IllegalStateException) {
            f7.Logger.warn("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.message);
        }
    }

    /**
     * Hands the completer to the object that will finish the future and returns a label; under the
     * Resolver contract that returned value serves as a debug tag for the future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        when(type){
            11->{
                val future = target as i0.SettableFuture;
                // Stores the completer so the SettableFuture can complete it later; this branch
                // sets no value itself.
                future.completer=completer;

                return ("SettableFuture hashCode: " + future.hashCode());
            }
            12->{
                val surfaceOutput = target as i0.SurfaceOutput;
                surfaceOutput.closeCompleter=completer;
                return ("SurfaceOutputImpl close future complete");
            }
            17->{
                val preCapture = target as l.AePreCapture;
                // The trigger is started with the completer before the state is flagged as
                // triggered.
                preCapture.camera.trigger.start(completer);
                preCapture.state.triggered=true;
                return ("AePreCapture");
            }
            18->{
                val imageCaptureProcessor = target as ImageCaptureProcessor;
                imageCaptureProcessor.camera.step.run();
                // This branch completes right away with null after running the step.
                completer.set(null);
                return ("invokePostCaptureFuture");
            }
            19->{
                val stillCapture = target as StillCapture;
                // The completer is handed on inside a CaptureCallback built with 0, so the future
                // completes only through that callback.
                stillCapture.submit(CaptureCallback(0,completer));
                return ("submitStillCapture");
            }
            21->{
                val resultListener = target as ResultListener;
                resultListener.completer = completer;
                return ("waitFor3AResult");
            }
            22->{
                val availability = target as CameraAvailability;
                // A CompletionTask of kind 21 holding the completer is queued on the
                // availability's executor, so this call returns before that task runs.
                availability.executor.execute(a0.CompletionTask(21,availability,completer));
                return ("FetchData for CameraAvailability");
            }
            else->{
                // Every type not listed above assumes a RequestCompleteListener target.
                val requestListener = target as l.RequestCompleteListener;
                requestListener.completer = completer;
                return ("RequestCompleteListener[" + requestListener + "]");
            }
        }
    }

    /**
     * Handles the answer to a removeStrongReference call. A list of one element or fewer counts as
     * success and returns silently, while a longer list logs an error naming the holder's
     * identifier.
     */
    override fun onReply(value: Any?) {
        val identifier = (target as proxy.InstanceHolder).identifier;
        if (value is List<*>) {
            if (value.size > 1) {
                val code = value[0] as String
                val message = value[1] as String
                val details = value[2] as String?

                Result.failure<Any?>(
                    pigeon.PigeonError(code, message, details)
                );
                Log.e(
                    "PigeonProxyApiRegistrar", ("Failed to remove Dart strong reference with identifier: " +
                            identifier)
                );
            }
            return
        }
        // A reply that is not a list, including null, is treated as a channel failure and logged
        // with the same identifier.
        Result.failure<Any?>(
            pigeon.PigeonError(
                "channel-error",
                "Unable to establish connection on channel: '" +
                        "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference" + "'.",
                ""
            )
        );
        Log.e(
            "PigeonProxyApiRegistrar", ("Failed to remove Dart strong reference with identifier: " +
                    identifier)
        );
    }

    /**
     * Only the five set…SamplingPeriod methods are handled; any other method name gets
     * notImplemented.
     */
    override fun onMethodCall(call: q1.MethodCall, result: r5.MethodResponse) {
        val plugin = target as f5.SensorsPlugin

        // Obtain the stream for the called method.
        val wrapper: f5.SensorStream? = when (call.method as String) {
            "setAccelerationSamplingPeriod"   -> plugin.accelerometer
            "setGyroscopeSamplingPeriod"      -> plugin.gyroscope
            "setUserAccelerometerSamplingPeriod" -> plugin.userAccelerometer
            "setMagnetometerSamplingPeriod"   -> plugin.magnetometer
            "setBarometerSamplingPeriod"      -> plugin.barometer
            else                              -> null
        }

        wrapper?.let { w ->
            // Update the period, then re-register if currently listening.
            w.samplingPeriod = call.arguments as Int;
            val mgr = w.sensorManager;

            // Re-registration happens only while a listener exists; otherwise the new period is
            // only stored on the stream.
            w.listener?.let {
                mgr.unregisterListener(it);
                mgr.registerListener(it, w.sensor as Sensor, w.samplingPeriod);
            };
        }

        // Example: setGyroscopeSamplingPeriod with 20000 stores 20000 on the gyroscope stream and
        // replies success(null), while an unknown name replies notImplemented.
        if (wrapper != null) {
            result.success(null)
        } else {
            result.notImplemented()
        }
    }

    /**
     * The type is fixed at 19, so attachCompleter() takes the submitStillCapture branch for this
     * StillCapture.
     */
    constructor(captureOps: ZslCapturePipeline, target: StillCapture):super(){
        type = 19;
        this.target = target;
    }

    /**
     * Type 20 waits, with a timeout, for the result listener's future when obj is true; every
     * other type delegates to a0.PipelineStep.
     */
    override fun apply(obj:Any?):ListenableFuture<*>{
        when (type){
            20 ->{
                val pipeline = target as ZslCapturePipeline;
                var listenableTask: ListenableFuture<*>;
                // Null and false both skip the wait and return completion.CompletedTask.done.
                if (obj as Boolean? == true) {
                    val gate = pipeline.gate;
                    val resultCheck = ResultCheck(21);
                    // Example: a timeoutNs of 1500000000 becomes 1500 ms; toMillis truncates, so
                    // 999999 ns becomes 0 ms.
                    val milliseconds = TimeUnit.NANOSECONDS.toMillis(pipeline.timeoutNs);
                    val resultListener = ResultListener(resultCheck);
                    // The listener joins the gate so that results reach it, and its future is the
                    // one the timeout wraps.
                    gate.addListener(resultListener);
                    // runs once the result future completes
                    val completionTask = a0.CompletionTask(20, gate, resultListener);
                    val resultFuture = resultListener.future;
                    // Because addListener fires on any completion, the CompletionTask runs on the
                    // gate's executor whenever resultFuture finishes, whether it succeeds or
                    // fails.
                    resultFuture.addListener(completionTask, gate.executor);
                    listenableTask = g6.Futures.nonCancellationPropagating(c0.TimeoutFuture(
                        resultFuture, pipeline.scheduler, milliseconds, 1));
                } else {
                    listenableTask = completion.CompletedTask.done;
                }
                return listenableTask;
            }
            else ->{
                // obj is passed on unchanged, and the step's future is returned as is.
                return (target as a0.PipelineStep).apply(obj);
            }
        }

    }

}
