/*
 * Exercises ChannelHandler, which pairs a target with an integer variant and acts as decoder
 * scorer, view matcher, cue forwarder, pigeon channel handler, image listener, future completer,
 * reply handler, method handler or async function. Tests drive it with real framework objects
 * under Robolectric and check what the target recorded or what reply came back. Some futures
 * depend on executors or schedulers, so tests either run tasks inline or wait with a bound.
 */
package app

import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.http.SslCertificate
import android.net.http.SslError
import android.view.View
import android.webkit.WebStorage
import android.widget.TextView
import app.bridge.ChannelHandler
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class ChannelHandlerTest {
    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * Fails unless the future is already complete, then returns its value, so any asynchronous
     * work must have run before the call.
     */
    private fun done(f: ListenableFuture<*>) = f.also { assertTrue(it.isDone) }.get()

    /**
     * Sends the arguments as one list and returns the decoded reply; if no reply is ever sent, the
     * initial text is returned.
     */
    private fun send(h: ChannelHandler, vararg args: Any?): String? {
        var out: String? = "no reply"
        h.onMessage(args.toList(), q1.MethodCall(s5.ByteReplyHandler { out = s5.StringCodec.INSTANCE.decode(it) }))
        return out
    }

    @Test
    fun decoderScore() {
        // Builds a scorer around a format of the given type and scores a decoder of the other
        // type.
        fun score(format: String, decoder: String) = ChannelHandler(l1.Format(format), 0).score(app.bridge.DecoderInfo(decoder))
        // The cases show an exact type match scores 1, a suffixed format type matched by its base
        // decoder type scores 1, and a suffixed decoder type for a plain format scores 0.
        assertEquals(1, score("video/avc", "video/avc"))
        assertEquals(1, score("audio/eac3-joc", "audio/eac3"))
        assertEquals(0, score("audio/eac3", "audio/eac3-joc"))
    }

    @Test
    fun viewClasses() {
        // The handler matches a view only when it is an instance of one of the listed classes; a
        // plain View is not a TextView.
        val h = ChannelHandler(arrayOf(TextView::class.java), 0)
        assertTrue(h.matches(TextView(ctx)) && !h.matches(View(ctx)))
    }

    @Test
    fun cues() {
        val col = n3.CueCollector(100)
        // With CueCollector(100) and variant 25, every batch is sampled, but only a batch starting
        // at 100 or later is output, encoded from its duration and texts.
        val h = ChannelHandler(col, 25)
        h.accept(n3.CuesWithTiming(listOf("a"), 50, 10))
        val late = n3.CuesWithTiming(listOf("b"), 100, 10)
        h.accept(late)
        assertEquals(listOf(50L, 100L), col.samples.map { it.startUs })
        assertEquals(listOf(100L), col.output.map { it.startUs })
        assertArrayEquals(l3.CueEncoder.encode(10, listOf("b")), col.output[0].bytes)
        // Lowering the output start far below zero lets a batch at time 0 through, so the output
        // grows to two.
        col.outputStartTimeUs = -9223372036854775807L
        h.accept(n3.CuesWithTiming(listOf("c"), 0, 10))
        assertEquals(2, col.output.size)
        // Variant 0 over a plain CueSink passes the batch through as the same object.
        assertEquals(listOf(late), s4.CueSink().also { ChannelHandler(it, 0).accept(late) }.cues)
    }

    @Test
    fun webViewPigeon() {
        val ids = pigeon.InstanceManager()
        val api = pigeon.PigeonApi(pigeon.ProxyRegistrar(ids))
        // Variants 3, 4, 6 and 7 each create a web view object under the id they are sent and
        // reply with a list holding null. For variant 4, the second argument becomes the text.
        for (type in listOf(3, 4, 6, 7)) assertEquals("[null]", send(ChannelHandler(api, type), type.toLong(), "t"))
        assertSame(api, (ids.instances[3L] as d6.o_2).api)
        assertEquals("t", (ids.instances[4L] as d6.t_2).text)
        assertTrue(ids.instances[6L] is WebStorage)
        assertSame(api, (ids.instances[7L] as d6.y0_2).api)
        // Variant 5 answers whether an SSL error has the given type: an expired error matches
        // EXPIRED but not UNTRUSTED.
        val ssl = ChannelHandler(api, 5)
        val error = SslError(SslError.SSL_EXPIRED, null as SslCertificate?, "u")
        assertEquals("[true]", send(ssl, error, d6.SslErrorType.EXPIRED))
        assertEquals("[false]", send(ssl, error, d6.SslErrorType.UNTRUSTED))
        // UNKNOWN has no native value, so the reply is the error list instead of a boolean.
        assertTrue(send(ssl, error, d6.SslErrorType.UNKNOWN)!!.startsWith("[IllegalArgumentException, java.lang." +
            "IllegalArgumentException: UNKNOWN doesn't represent a native value., Cause: null, Stacktrace: "))
    }

    @Test
    fun zslImage() {
        // A ring buffer of 2 is fed by a reader with one slot. The first call takes the newest
        // image and closes the older one; the second finds the queue empty and adds nothing.
        val buffer = l.ImageRingBuffer(2)
        val latest = s.CameraImage()
        val reader = y.CameraImageReader(1).apply { queue(s.CameraImage()); queue(latest) }
        repeat(2) { ChannelHandler(l.ZslControl(buffer), 0).onImageAvailable(reader) }
        assertEquals(listOf(latest), buffer.images.toList())
        // The buffered image is still open and holds the reader's only slot, so acquiring throws.
        // The control logs once and leaves the buffer unchanged.
        reader.queue(s.CameraImage())
        ChannelHandler(l.ZslControl(buffer), 0).onImageAvailable(reader)
        assertEquals(listOf(latest), buffer.images.toList())
        assertEquals(1, ShadowLog.getLogsForTag("ZslControlImpl").size)
    }

    @Test
    fun completers() {
        // Each object exposes a future from a completer. A settable future is set by hand, a
        // surface completes with null on close, and the precapture waits for its trigger.
        val settable = i0.SettableFuture()
        assertTrue(settable.future.toString().contains("SettableFuture hashCode: ${settable.hashCode()}"))
        settable.set(5)
        assertEquals(5, done(settable.future))
        assertNull(done(i0.SurfaceOutput().apply { close() }.closeFuture))
        val pre = l.AePreCapture(l.PrecaptureCamera(l.PrecaptureTrigger()), l.PrecaptureState())
        assertTrue(pre.state.triggered && !pre.future.isDone)
        pre.camera.trigger.done()
        assertNull(done(pre.future))
        val step = l.PostCaptureStep()
        assertNull(done(l.ImageCaptureProcessor(l.PostCaptureCamera(step)).future))
        assertTrue(step.ran)
        // A still capture completes with the result its callback receives, and a result listener
        // completes with the result it accepts.
        assertEquals("r", done(l.StillCapture().apply { callback!!.onCaptureCompleted("r") }.future))
        assertEquals("w", done(l.ResultListener(d6.ResultCheck(21)).apply { onCaptureResult("w") }.future))
        val tasks = ArrayList<Runnable>()
        // Tasks are collected rather than run, so the fetch stays pending until they are run by
        // hand.
        val fetch = l.CameraAvailability(Executor { tasks.add(it) }).apply { availability = "open" }.fetchData()
        assertFalse(fetch.isDone)
        tasks.forEach { it.run() }
        assertEquals("open", done(fetch))
        val request = l.RequestCompleteListener()
        // The toString checks show the tag each completer attaches to its future.
        assertTrue(request.future.toString().contains("RequestCompleteListener[$request]"))
        request.onComplete("c")
        assertEquals("c", done(request.future))
    }

    @Test
    fun webViewReply() {
        // For id 7, a one-element list is success and logs nothing. An error list and a null reply
        // each log the failed-removal message once.
        val h = ChannelHandler(proxy.InstanceHolder(7), 0)
        fun logs() = ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").map { it.msg }
        h.onReply(listOf(null))
        assertEquals(emptyList<String>(), logs())
        h.onReply(listOf("code", "message", null))
        h.onReply(null)
        assertEquals(List(2) { "Failed to remove Dart strong reference with identifier: 7" }, logs())
    }

    @Test
    fun sensors() {
        val mgr = ctx.getSystemService(SensorManager::class.java)!!
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(mgr).addSensor(sensor)
        val plugin = f5.SensorsPlugin(mgr).apply { accelerometer.listen() }
        val listener = plugin.accelerometer.listener!!
        mgr.unregisterListener(listener) // so only re-registering counts
        val answers = ArrayList<String>()
        val response = object : r5.MethodResponse {
            override fun success(result: Any?) { answers.add("success $result") }
            override fun error(code: String, message: String?, details: Any?) {}
            override fun notImplemented() { answers.add("notImplemented") }
        }
        val streams = with(plugin) {
            mapOf(
                "Acceleration" to accelerometer, "UserAccelerometer" to userAccelerometer, "Gyroscope" to gyroscope,
                "Magnetometer" to magnetometer, "Barometer" to barometer,
            )
        }
        // Each set<Name>SamplingPeriod call stores its integer argument on the matching stream, so
        // the five streams get 10 to 14 in map order. An unknown name answers notImplemented.
        val h = ChannelHandler(plugin, 0)
        for ((i, name) in (streams.keys + "other").withIndex())
            h.onMethodCall(q1.MethodCall("set${name}SamplingPeriod").apply { arguments = 10 + i }, response)
        assertEquals(listOf(10, 11, 12, 13, 14), streams.values.map { it.samplingPeriod })
        // Changing the period registered the listener again with the manager.
        assertTrue(shadowOf(mgr).hasListener(listener, sensor))
        assertEquals(List(5) { "success null" } + "notImplemented", answers)
    }

    @Test
    fun zslWait() {
        val scheduler = Executors.newSingleThreadScheduledExecutor()
        try {
            val gate = l.ResultGate(b0.CameraExecutor(Runnable::run))
            // Variant 20 with true waits for a capture result. With the larger first argument, the
            // gate's result completes the wait and the gate then drops its listener.
            val waiting = ChannelHandler(l.ZslCapturePipeline(30_000_000_000, scheduler, gate), 20).apply(true)
            gate.onCaptureResult("r")
            assertEquals("r", done(waiting))
            assertTrue(gate.listeners.isEmpty())
            // With the smaller first argument no result is ever sent, and the wait still completes
            // with null within five seconds.
            val h = ChannelHandler(l.ZslCapturePipeline(10_000_000, scheduler, l.ResultGate(b0.CameraExecutor(Runnable::run))), 20)
            assertNull(h.apply(true).get(5, TimeUnit.SECONDS))
            // False or null skips the wait and returns the shared completed task.
            assertSame(completion.CompletedTask.done, h.apply(false))
            assertSame(completion.CompletedTask.done, h.apply(null))
        } finally {
            // Shutting down the scheduler discards any timeout task still pending.
            scheduler.shutdownNow()
        }
        // Variant 0 over a PipelineStep returns an already completed future holding its input.
        assertEquals("v", done(ChannelHandler(a0.PipelineStep(), 0).apply("v")))
    }
}
