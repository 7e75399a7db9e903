package app.bridge

import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.http.SslError
import android.util.Log
import android.view.View
import android.webkit.WebStorage
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.bridge.e0_2
import app.bridge.f0_2
import app.bridge.p_2
import com.google.common.util.concurrent.ListenableFuture
import d6.j0_2
import d6.m0_2
import d6.y0_2
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import l.b1_2
import l.f1
import l.g3_2
import l.o0_2
import l.s0_2
import l.t0_2
import l.v0_2
import s.e1_2
import y.g1_2
import y.h1_2

/**
 * One object serves many callback interfaces; `type` picks the branch in methods that switch on
 * it, and `target` must be the class that branch casts to, or a ClassCastException is thrown.
 */
class ChannelHandler:
    e0_2,
    s5.c_2,
    s5.BasicMessageHandler,
    e6.c_2,
    s5.MethodCallHandler,
    CallbackToFutureAdapter.Resolver<Any?>,
    r4.e_2,
    c0.a,
    g1_2,
    o1.c_2 {
    @JvmField val type: Int;
    @JvmField val target: Any?;

    constructor(target: Any?, type: Int):super(){
        this.type = type;
        this.target = target;
    }

    override fun apply_2(obj:Any?):Any?{
        target as k3.m_2;
        return (obj as k3.u_2);
    }


    /**
     * Returns 1 only when the name matches owner.m or f0_2.b(owner) and c(owner, false) also
     * succeeds; every other case returns 0.
     */
    override fun d(obj:Any?):Int{
        val owner: l1.p_2 = target as l1.p_2;
        val name: String = (obj as p_2).b;
        if (name.equals(owner.m) || name.equals(f0_2.b(owner))){
            if ((obj as p_2).c(owner, false)) {
                return 1;
            }
        }
        return 0;
    }

    override fun a(view: View): Boolean {
        val androidXWebkitSupportInvocationHandlerClasses =
            target as Array<Class<*>>
        // An empty class array never matches, so the result is false.
        for (wrapperClass in androidXWebkitSupportInvocationHandlerClasses) {
            if (wrapperClass.isInstance(view)) {
                return true
            }
        }
        return false
    }

    override fun accept(obj: Any?) {
        when (type) {
            25 -> {
                val collector = target as n3.i_2
                val timedCues = obj as n3.b_2
                val startTimeUs = timedCues.b
                val cueList: List<Any?> = timedCues.a
                val encoded = l3.i_2.p(timedCues.c, cueList)
                val sample = n3.h_2(startTimeUs, encoded)
                // Every sample is kept in collector.c, but only those starting at or after the
                // output start time, or still on screen after it, are passed on to b.
                collector.c.add(sample)
                val outputStartTimeUs = collector.j
                // -9223372036854775807 marks an unset start time
                if (outputStartTimeUs == -9223372036854775807L || timedCues.b >= outputStartTimeUs ||
                    timedCues.b + timedCues.c > outputStartTimeUs) {
                    collector.b(sample)
                }
            }
            else -> {
                (target as s4.f0_2).a(obj as n3.b_2)
            }
        }
    }

    /**
     * Each branch reads its arguments by position from the list and always replies once. Failures
     * inside the try become an error reply instead of propagating.
     */
    override fun onMessage(obj: Any?, reply: q1.MethodCall) {
        when (type) {
            3 -> {
                val api = target as d6.i_2
                val identifier = (obj as List<Any?>)[0] as Long
                val wrapped = try {
                    (api.a.p as d6.c_2).a(identifier, d6.o_2(api))
                    listOf(null)
                } catch (e: Throwable) {
                    // d6.a already carries its code, message and details. Any other throwable is
                    // reported as class name, text, and cause with stack trace.
                    if (e is d6.a) {
                        listOf(e.n, e.o, e.p)
                    } else {
                        listOf(e.javaClass.simpleName, e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e))
                    }
                }
                reply.reply(wrapped)
            }
            4 -> {
                val api = target as d6.i_2
                val args = obj as List<Any?>
                val identifier = args[0] as Long
                val text = args[1] as String
                val wrapped = try {
                    (api.a.p as d6.c_2).a(identifier, d6.t_2(text, api))
                    listOf(null)
                } catch (e: Throwable) {
                    if (e is d6.a) {
                        listOf(e.n, e.o, e.p)
                    } else {
                        listOf(e.javaClass.simpleName, e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e))
                    }
                }
                reply.reply(wrapped)
            }
            5 -> {
                target as d6.i_2
                val args = obj as List<Any?>
                val sslError = args[0] as SslError
                val errorType = args[1] as m0_2
                val wrapped = try {
                    // map the Dart-side error type to the native SslError code
                    val errorCode = when (errorType.ordinal) {
                        0 -> SslError.SSL_DATE_INVALID
                        1 -> SslError.SSL_EXPIRED
                        2 -> SslError.SSL_IDMISMATCH
                        3 -> SslError.SSL_INVALID
                        4 -> SslError.SSL_NOTYETVALID
                        5 -> SslError.SSL_UNTRUSTED
                        // The last Dart value has no native code, so it throws here; the catch
                        // below turns it into an error reply.
                        6 -> throw IllegalArgumentException("$errorType doesn't represent a native value.")
                        else -> -1
                    }
                    listOf(sslError.hasError(errorCode))
                } catch (e: Throwable) {
                    if (e is d6.a) {
                        listOf(e.n, e.o, e.p)
                    } else {
                        listOf(e.javaClass.simpleName, e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e))
                    }
                }
                reply.reply(wrapped)
            }
            6 -> {
                val api = target as d6.i_2
                val identifier = (obj as List<Any?>)[0] as Long
                val wrapped = try {
                    (api.a.p as d6.c_2).a(identifier, WebStorage.getInstance())
                    listOf(null)
                } catch (e: Throwable) {
                    if (e is d6.a) {
                        listOf(e.n, e.o, e.p)
                    } else {
                        listOf(e.javaClass.simpleName, e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e))
                    }
                }
                reply.reply(wrapped)
            }
            else -> {
                val api = target as d6.i_2
                val identifier = (obj as List<Any?>)[0] as Long
                val wrapped = try {
                    (api.a.p as d6.c_2).a(identifier, y0_2(api))
                    listOf(null)
                } catch (e: Throwable) {
                    if (e is d6.a) {
                        listOf(e.n, e.o, e.p)
                    } else {
                        listOf(e.javaClass.simpleName, e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e))
                    }
                }
                reply.reply(wrapped)
            }
        }
    }

    override fun c(imageReader: h1_2) {
        val zslControl = target as g3_2;
        try {
            val image: e1_2? = imageReader.acquireLatestImage()
            // acquireLatestImage can yield null when no image is ready. That case is skipped
            // without error.
            if (image != null) {
                zslControl.c.i(image);
            }
        } catch (e: IllegalStateException) {
            f7.Trace.warn("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.message);
        }
    }

    /**
     * Most branches store the completer on the target to be completed later. The returned string
     * is only a tag for the future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        when(type){
            11->{
                val future: i0.o_2 = target as i0.o_2;
                future.p=completer;

                return ("SettableFuture hashCode: " + future.hashCode());
            }
            12->{
                val surfaceOutput: i0.q_2 = target as i0.q_2;
                surfaceOutput.x=completer;
                return ("SurfaceOutputImpl close future complete");
            }
            17->{
                val preCapture: l.m0_2 = target as l.m0_2;
                preCapture.a_2.h.e(completer);
                preCapture.b.b=true;
                return ("AePreCapture");
            }
            18->{
                val imageCaptureProcessor:o0_2 = target as o0_2;
                imageCaptureProcessor.b.i.c();
                // This branch completes right away with null after calling c().
                completer.set(null);
                return ("invokePostCaptureFuture");
            }
            19->{
                val stillCapture:b1_2 = target as b1_2;
                stillCapture.b(s0_2(0,completer));
                return ("submitStillCapture");
            }
            21->{
                val resultListener:v0_2 = target as v0_2;
                resultListener.a = completer;
                return ("waitFor3AResult");
            }
            22->{
                val availability:f1 = target as f1;
                (availability.t as Executor).execute(a0.w_2(21,availability,completer));
                return ("FetchData for CameraAvailability");
            }
            else->{
                val requestListener: l.o_2 = target as l.o_2;
                requestListener.c = completer;
                return ("RequestCompleteListener[" + requestListener + "]");
            }
        }
    }

    /**
     * A reply list with more than one element is an error laid out as code, message, details. A
     * shorter list counts as success and returns quietly. A non-list reply, including null, means
     * the channel could not be reached.
     */
    override fun l(identifierNullable: Any?) {
        val instanceManger = (target as d6.h_2).o;
        if (identifierNullable is List<*>) {
            if (identifierNullable.size > 1) {
                val code = identifierNullable[0] as String
                val message = identifierNullable[1] as String
                val ex = identifierNullable[2] as String?

                Result.failure<Any?>(
                    d6.a(code, message, ex)
                );
                Log.e(
                    "PigeonProxyApiRegistrar", ("Failed to remove Dart strong reference with identifier: " +
                            instanceManger)
                );
            }
            return
        }
        Result.failure<Any?>(
            d6.a(
                "channel-error",
                "Unable to establish connection on channel: '" +
                        "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference" + "'.",
                ""
            )
        );
        Log.e(
            "PigeonProxyApiRegistrar", ("Failed to remove Dart strong reference with identifier: " +
                    instanceManger)
        );
    }

    override fun onMethodCall(call: q1.MethodCall, result: r5.MethodResponse) {
        val plugin   = (target as f5.a);

        // 1. obtain the stream handler for the called method
        val wrapper: f5.c_2? = when (call.method as String) {
            "setAccelerationSamplingPeriod"   -> plugin.t
            "setGyroscopeSamplingPeriod"      -> plugin.v
            "setUserAccelerometerSamplingPeriod" -> plugin.u
            "setMagnetometerSamplingPeriod"   -> plugin.w
            "setBarometerSamplingPeriod"      -> plugin.x
            else                              -> null
        }

        wrapper?.let { w ->
            // 2. update period, then re‑register if currently listening
            w.o= call.arguments as Int;
            val mgr =  w.q as SensorManager;

            (w.r as f5.b_2?)?.let {
                mgr.unregisterListener(it);
                mgr.registerListener(w.r as f5.b_2, w.s_3 as Sensor, w.o);
            };
        }

        if (wrapper != null) {
            result.success(null)
        } else {
            result.notImplemented()
        }
    }

    /**
     * The type is fixed at 19, so i() takes the submitStillCapture branch for this b1_2.
     */
    constructor(captureOps: t0_2, target: b1_2):super(){
        type = 19;
        this.target = target;
    }

    override fun apply(obj:Any?):ListenableFuture<*>{
        when (type){
            20 ->{
                val pipeline: t0_2 = target as t0_2;
                var listenableTask: ListenableFuture<*>;
                // Null and false both skip the wait and return completion.CompletedTask.done.
                if (obj as Boolean? == true) {
                    val zslStillCaptureTimeoutNs: Long = pipeline.g;
                    val schedExecutor: ScheduledExecutorService = pipeline.c;
                    val gate: l.q_2 = pipeline.d;
                    val resultCheck: j0_2 = j0_2(21);
                    // toMillis truncates, e.g. 1_500_000_000 ns gives 1500 ms and 999_999 ns gives
                    // 0 ms.
                    val milliseconds = TimeUnit.NANOSECONDS.toMillis(zslStillCaptureTimeoutNs);
                    val resultListener = v0_2(resultCheck);
                    // The listener is registered on the gate before the completion task is
                    // attached to its result future.
                    gate.r(resultListener);
                    // runs once the result future completes
                    val completionTask = a0.w_2(20, gate, resultListener);
                    val listenerExecutor: b0.m_2 = gate.c;
                    val resultFuture: ListenableFuture<Any?> = resultListener.b;
                    // completionTask runs on the gate's executor once resultFuture completes.
                    resultFuture.addListener(completionTask, listenerExecutor);
                    // resultFuture is wrapped with the scheduled executor and the millisecond
                    // timeout.
                    val runningCaptureOperationFuture = g6.t_2.s(c0.f_2(
                        resultFuture, schedExecutor, milliseconds, 1));
                    listenableTask = runningCaptureOperationFuture;
                } else {
                    listenableTask = completion.CompletedTask.done;
                }
                return listenableTask;
            }
            else ->{
                return (target as a0.x_2).a(obj);
            }
        }

    }

}
