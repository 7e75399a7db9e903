/*
 * Exercises CallbackDispatcher, which pairs a target with an integer variant and implements many
 * callback interfaces, choosing its behavior from that pair. Each test builds a dispatcher around
 * a small target, calls one interface method and checks what the target recorded. The cases cover
 * routing to message sinks, id lookup, pigeon channel updates, image availability, future
 * completers, frame clamping and reply handling.
 */
package app

import analytics.*
import android.hardware.camera2.CaptureRequest.CONTROL_AE_LOCK
import android.util.Range
import android.util.Size
import androidx.concurrent.futures.CallbackToFutureAdapter.getFuture
import app.bridge.ChannelHandler
import app.dispatch.CallbackDispatcher
import audio.AudioSourceHolder
import camera.StreamUpdater
import capture.*
import capturecore.*
import executor.Executors.directExecutor
import imaging.ImageHandler
import keyevent.KeyEventSink
import lookup.IdLookup
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import pigeon.*
import player.*
import proxy.InstanceHolder
import q1.MethodCall
import s.CameraImage
import s5.ByteReplyHandler
import s5.StringCodec
import session.*
import surface.SurfaceHolder
import text.TextGroup
import timing.FrameClock
import y.CameraImageReader

@RunWith(RobolectricTestRunner::class)
class CallbackDispatcherTest {
    /**
     * The variant selects what the dispatcher does with target, so the same target type can mean
     * different callbacks.
     */
    private fun d(target: Any?, variant: Int) = CallbackDispatcher(target, variant)

    @Test
    fun acceptRoutesToSinkOrState() {
        val got = mutableListOf<Any?>()
        val sink = object : MessageSink {
            override fun onStateChanged(snapshot: StateSnapshot) { got.add(snapshot) }
            override fun onEvent(event: EventInfo) { got.add(event) }
            override fun onTextGroup(group: TextGroup) { got.add(group) }
            override fun onChange(change: ChangeInfo) { got.add(change) }
            override fun onList(list: List<*>) { got.add(list) }
        }
        // Variants 6 to 11 each forward one payload to the matching sink callback. Index 3 wraps
        // its snapshot in SessionState, so variant 9 must unwrap it, yet the sink still receives
        // the bare snapshot and the lists compare equal.
        val sent = listOf(StateSnapshot(), EventInfo(), TextGroup(), StateSnapshot(), ChangeInfo(), listOf(1))
        val targets = sent.toMutableList<Any?>().also { it[3] = SessionState(SnapshotHolder(sent[3] as StateSnapshot)) }
        targets.forEachIndexed { i, t -> d(t, 6 + i).accept(sink) }
        assertEquals(sent, got)
        val s = PreviewState(5, 2)
        val v = StateValue()
        // Against PreviewState(5, 2), variant 13 adds the delta (3, 1), giving totals 8 and 3;
        // variant 14 stores the state value.
        d(SessionDelta(3, 1), 13).accept(s)
        d(v, 14).accept(s)
        // The three-argument form with 15 stores the surface holder's payload "p" on the state.
        CallbackDispatcher(15, null, SurfaceHolder("p")).accept(s)
        // The failure-cause form leaves the totals alone, as the expected 8 and 3 show, even
        // though it carries a (9, 9) delta.
        CallbackDispatcher(FailureCause(), SessionDelta(9, 9), 0L).accept(s)
        assertEquals(listOf(8, 3, v, "p"), listOf(s.primaryTotal, s.secondaryTotal, s.stateValue, s.surfaceValue))
        // A null target under variant 12 is not skipped; the cast fails instead.
        assertThrows(ClassCastException::class.java) { d(null, 12).accept(sink) }
    }

    /**
     * Variant 0 over an IdLookup maps the id through its map, so 7 gives "x".
     */
    @Test
    fun applyLooksTheIdUp() = assertEquals("x", d(IdLookup(mutableMapOf(7L to "x")), 0).apply(7L))

    /**
     * Sends the arguments as one list through onMessage, captures the decoded reply text, and
     * returns whatever the api stored under id 1 together with that text.
     */
    private fun pigeon(variant: Int, vararg args: Any?): Pair<Any?, String?> {
        val api = PigeonApi()
        var answer: String? = null
        d(api, variant).onMessage(args.toList(), MethodCall(ByteReplyHandler { answer = StringCodec.INSTANCE.decode(it) }))
        return api.registrar.instanceManager.instances[1L] to answer
    }

    @Test
    fun pigeonUpdatesUnderTheId() {
        val opts = mapOf(CONTROL_AE_LOCK to true)
        // Variants 25 to 28 and 0 store a callback, a Range from two numbers, a Size, a capture
        // key and request options under id 1. Each replies with a one-element list holding null,
        // which prints as "[null]".
        val r = listOf(pigeon(25, 1L), pigeon(26, 1L, 2L, 5L), pigeon(27, 1L, 3L, 4L), pigeon(28, 1L), pigeon(0, 1L, opts))
        assertEquals(List(5) { "[null]" }, r.map { it.second })
        assertTrue(r[0].first is PigeonCallback)
        assertEquals(listOf(Range(2, 5), Size(3, 4), CONTROL_AE_LOCK, opts),
            listOf(r[1].first, r[2].first, r[3].first, (r[4].first as RequestOptions).options))
        // With the lower bound above the upper (5 then 2), Range throws, so nothing is stored. The
        // reply is instead a list of the exception's class name, its text, its cause and its stack
        // trace.
        val (stored, err) = pigeon(26, 1L, 5L, 2L)
        assertEquals(null, stored)
        assertTrue(err, err!!.startsWith("[IllegalArgumentException, java.lang.IllegalArgumentException: ") &&
            "Cause: null, Stacktrace: java.lang.IllegalArgumentException" in err)
    }

    @Test
    fun imagesCountProcessOrFailThePendingCapture() {
        val owner = ImageReaderOwner()
        val img = CameraImage()
        // Variant 4 over an ImageReaderOwner takes the latest image and counts it as pending.
        d(owner, 4).onImageAvailable(CameraImageReader(1).apply { queue(img) })
        assertEquals(1 to listOf(img), owner.pendingCount to owner.images)
        val h = ImageHandler()
        val old = CameraImage()
        // With two images queued, only the newest reaches the handler, and the reader closes the
        // older one.
        d(h, 0).onImageAvailable(CameraImageReader(1).apply { queue(old); queue(img) })
        assertEquals(listOf(img), h.images)
        assertTrue(old.closed)
        // The pending capture has one retry and the reader is empty, so acquiring yields nothing.
        // Retries drop from 1 to 0, the request is queued for retry, and the tracker finishes with
        // the failure message, while the request's own error stays unset.
        val req = ImageRequest(1, directExecutor())
        val t = CaptureTracker(req)
        h.pendingCapture = CaptureSession(1, t)
        d(h, 0).onImageAvailable(CameraImageReader(1))
        assertEquals(listOf(0, listOf(req), null), listOf(req.remainingRetries, t.retryHandler.queue, req.error))
        assertEquals("Failed to acquire latest image", t.errorHandler.error!!.message)
        assertTrue(t.finished)
        // With retries used up, a second empty read queues nothing more and puts the tracker's
        // error on the request itself.
        d(h, 0).onImageAvailable(CameraImageReader(1))
        assertEquals(1, t.retryHandler.queue.size)
        assertTrue(req.error === t.errorHandler.error)
        // An aborted tracker is left untouched: no retry is consumed, no error is set and it is
        // not finished.
        val t2 = CaptureTracker(ImageRequest(1, directExecutor())).apply { aborted = true }
        h.pendingCapture = CaptureSession(2, t2)
        d(h, 0).onImageAvailable(CameraImageReader(1))
        assertEquals(listOf(1, null, false), listOf(t2.request.remainingRetries, t2.errorHandler.error, t2.finished))
        val t3 = CaptureTracker(ImageRequest(1, directExecutor()))
        h.pendingCapture = CaptureSession(3, t3)
        // The reader's only slot is held by an unclosed acquired image, so acquiring throws
        // IllegalStateException. That exception becomes the error's cause, and the request is
        // queued for retry.
        d(h, 0).onImageAvailable(CameraImageReader(1).apply { queue(CameraImage()); acquireLatestImage(); queue(CameraImage()) })
        assertTrue(t3.errorHandler.error!!.cause is IllegalStateException)
        assertEquals(listOf(t3.request), t3.retryHandler.queue)
    }

    @Test
    fun releaseCompleters() {
        val repo = ResourceRepository()
        val res = List(2) { CameraResource().also { r -> repo.active["$it"] = r } }
        // Variant 3 over CameraShutdown serves as the future resolver. Each call closes the
        // handle, releases every resource and empties the repository.
        val sd = CameraShutdown(ShutdownHandle(), repo, directExecutor())
        val f = listOf(getFuture(d(sd, 3)), getFuture(d(sd, 3)))
        assertTrue(sd.handle.closed && res.all { it.released } && repo.active.isEmpty())
        // The futures complete only after every released resource reports closed, so one closure
        // is not enough.
        res[0].onClosed()
        assertEquals(listOf(false, false), f.map { it.isDone })
        res[1].onClosed()
        assertTrue(f.all { it.isDone })

        val u = StreamUpdater()
        // Variant 0 over a StreamUpdater registers one observer carrying the stream-update tag;
        // publishing completes the future and removes that observer.
        val g = getFuture(d(u, 0))
        assertEquals(1, u.source.observers.size)
        assertTrue("androidx.camera.video.VideoCapture.streamUpdate" in u.source.tagBundle.values)
        u.publish(null)
        assertTrue(g.isDone && u.source.observers.isEmpty())
        // Cancelling the future also removes the observer, through the once-only removal runnable.
        getFuture(d(u, 0)).cancel(true)
        assertTrue(u.source.observers.isEmpty())

        val a = AudioSourceHolder(directExecutor())
        // Variant 1 releases the audio source and completes at once, because the executor runs
        // tasks inline.
        assertTrue(getFuture(d(a, 1)).isDone && a.released)
    }

    @Test
    fun timeToFrameClamps() {
        // FrameClock(30, 50): 1,500,000 maps to 45, which is 1.5 units times 30. 9,000,000 would
        // map to 270 but clamps to 49, the last of 50 frames, and -1 clamps to 0.
        val m = d(FrameClock(30, 50), 0)
        assertEquals(listOf(0L, 45L, 49L), listOf(-1L, 1_500_000L, 9_000_000L).map(m::timeToFrame))
    }

    @Test
    fun repliesTellKeySinkOrLog() {
        val sink = KeyEventSink()
        // Variant 2 over a key channel handler reads the reply JSON's handled flag; a null reply
        // or a missing flag counts as not handled.
        val k = d(ChannelHandler(sink, 0), 2)
        val yes = JSONObject("{\"handled\":true}")
        assertEquals(listOf(true, false, true, false),
            listOf(yes, null, yes, JSONObject("{}")).map { k.onReply(it); sink.handled })
        // Variant 0 over an InstanceHolder treats a one-element list as success. A three-item
        // error list and a bare string each add one log entry under the registrar tag, giving
        // counts 0, 1 and 2.
        val p = d(InstanceHolder(9), 0)
        val logs = listOf(listOf(null), listOf("c", "m", null), "x").map {
            p.onReply(it); ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").size
        }
        assertEquals(listOf(0, 1, 2), logs)
    }
}
