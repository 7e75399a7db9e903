/*
 * Exercises DelegateWrapper, which either pairs a target with a variant or builds its target from
 * a single argument. Depending on that, it serves as dynamic range source, cue list, accessibility
 * handler, preview listener, binary messenger, load callback, key dispatcher, storage query,
 * future callback, quirk check or localization handler. Robolectric shadows supply camera
 * characteristics, accessibility, statfs and loopers, and each test checks the wrapper's answers
 * or the wrapped object's state. The load test changes shared global readiness state.
 */
package app

import android.app.Activity
import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.params.DynamicRangeProfiles
import android.graphics.SurfaceTexture
import android.media.AudioAttributes
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import app.dispatch.FileOptions
import app.dispatch.OutputOptions
import app.dispatch.RecorderSession
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.ConcurrentModificationException
import java.util.UUID
import java.util.concurrent.CancellationException
import k3.DelegateWrapper
import l.CaptureSessionHolder
import l.SessionRepository
import l.SessionStates
import l.SynchronizedSession
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowStatFs
import q1.MethodCall
import s5.StringCodec

@RunWith(RobolectricTestRunner::class)
class DelegateWrapperTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Builds camera characteristics with only the given keys set, wrapped in the getter the code
     * under test reads from.
     */
    private fun characteristics(vararg entries: Pair<CameraCharacteristics.Key<*>, Any>): m.CharacteristicsGetter {
        val c = ShadowCameraCharacteristics.newCameraCharacteristics()
        @Suppress("UNCHECKED_CAST")
        entries.forEach { (key, value) -> shadowOf(c).set(key as CameraCharacteristics.Key<Any>, value) }
        return m.CharacteristicsGetter(c)
    }

    /** A reply that records each answer as text. */
    private fun reply(answers: MutableList<String?>) = MethodCall(s5.ByteReplyHandler { answers.add(StringCodec.INSTANCE.decode(it)) })

    /**
     * Records each outcome in call order: the result itself, the code and message for an error, or
     * a marker for not implemented.
     */
    private class Response : r5.MethodResponse {
        val answers = ArrayList<Any?>()
        override fun success(result: Any?) { answers.add(result) }
        override fun error(code: String, message: String?, details: Any?) { answers.add("$code: $message") }
        override fun notImplemented() { answers.add("notImplemented") }
    }

    @Test
    fun dynamicRangesWrapTheCameraProfiles() {
        val profiles = DynamicRangeProfiles(longArrayOf(DynamicRangeProfiles.HLG10, DynamicRangeProfiles.HLG10, 0))
        // When the profiles key is present, the wrapper gets kind 13 and wraps the very same
        // profiles object.
        val ranges = DelegateWrapper.fromCameraCharacteristics(characteristics(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES to profiles))
        assertEquals(13, ranges.kind)
        assertSame(profiles, (ranges.target as n.DynamicRangesCompatImpl).profiles)
        // Without the key, the shared no-ranges instance is returned.
        assertSame(n.NoDynamicRanges.INSTANCE, DelegateWrapper.fromCameraCharacteristics(characteristics()))
    }

    @Test
    fun singleCueListFromTimeZero() {
        // One cue list with a single event at time 0: before 0 there are no cues and the next
        // event index is 0. At or after 0 there is no next event (-1), and any event index but 0
        // is rejected.
        val cues = DelegateWrapper(listOf("cue"), 1)
        assertEquals(listOf("cue"), cues.getCues(0))
        assertEquals(emptyList<Any>(), cues.getCues(-1))
        assertEquals(0, cues.getNextEventTimeIndex(-1))
        assertEquals(-1, cues.getNextEventTimeIndex(0))
        assertEquals(0L, cues.getEventTime(0))
        assertThrows(IllegalArgumentException::class.java) { cues.getEventTime(1) }
    }

    @Test
    fun accessibilityMessagesReachTheBridgeAndAlwaysReply() {
        val manager = shadowOf(context.getSystemService(AccessibilityManager::class.java)).apply { setEnabled(true) }
        val view = View(context)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
        val handler = b0.AccessibilityChannel(io.flutter.view.AccessibilityMessageHandler(io.flutter.view.AccessibilityBridge(view)))
        val answers = ArrayList<String?>()
        // Each message type makes the bridge send an event of the type the loop expects, naming
        // node 7.
        for ((type, event) in listOf("tap" to 1, "focus" to 8, "longPress" to 2)) {
            DelegateWrapper(handler, 1).onMessage(hashMapOf("type" to type, "nodeId" to 7), reply(answers))
            val sent = manager.sentAccessibilityEvents.last()
            assertEquals(event, sent.eventType)
        }
        val data = hashMapOf("message" to "hello")
        DelegateWrapper(handler, 1).onMessage(hashMapOf("type" to "announce", "data" to data), reply(answers))
        val announced = manager.sentAccessibilityEvents.last()
        assertEquals(AccessibilityEvent.TYPE_ANNOUNCEMENT to listOf<CharSequence>("hello"), announced.eventType to announced.text)
        // A tooltip sends nothing new, so the last event is still the announcement.
        DelegateWrapper(handler, 1).onMessage(hashMapOf("type" to "tooltip", "data" to data), reply(answers))
        assertSame(announced, manager.sentAccessibilityEvents.last())
        // A channel without a handler, given a null message, still replies, so six messages
        // produce six replies.
        DelegateWrapper(b0.AccessibilityChannel(null), 1).onMessage(null, reply(answers))
        assertEquals(6, answers.size)
    }

    @Test
    fun previewFramesReachTheHolder() {
        val holder = o2.PreviewHandlerHolder(Handler(Looper.getMainLooper()))
        val surface = Surface(SurfaceTexture(0))
        val session = o2.PreviewSession(surface, holder)
        // First-frame reporting goes through the holder's main-thread handler. Idling the looper
        // runs anything posted there before the checks.
        DelegateWrapper(session, 1).onFirstFrameRendered()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(surface, holder.firstFrameSurface)
        assertTrue(session.ready)
        // A dropped frame counts one decoder buffer.
        DelegateWrapper(session, 1).onFrameDropped()
        assertEquals(1, session.decoderBuffers)
        // A null surface makes first-frame reporting throw NullPointerException.
        assertThrows(NullPointerException::class.java) { DelegateWrapper(o2.PreviewSession(null, holder), 1).onFirstFrameRendered() }
    }

    @Test
    fun messengerForwardsToTheChannel() {
        // The wrapper forwards to the channel, and the registered handler echoes each message back
        // to the sender's reply callback.
        val messenger = DelegateWrapper(k5.ChannelImpl(), 1)
        val received = ArrayList<String?>()
        messenger.setMessageHandler("c", { message, reply ->
            received.add(StringCodec.INSTANCE.decode(message))
            reply.reply(StringCodec.INSTANCE.encode(received.last()))
        })
        // A send without a reply callback still reaches the handler.
        messenger.send("c", StringCodec.INSTANCE.encode("one"))
        val answers = ArrayList<String?>()
        messenger.send("c", StringCodec.INSTANCE.encode("two")) { answers.add(StringCodec.INSTANCE.decode(it)) }
        // Clearing the handler, with a session, means the third message is not received and its
        // reply callback gets null.
        messenger.setMessageHandler("c", null, messenger.createSession(null))
        messenger.send("c", StringCodec.INSTANCE.encode("three")) { answers.add(StringCodec.INSTANCE.decode(it)) }
        assertEquals(listOf("one", "two"), received)
        assertEquals(listOf("two", null), answers)
    }

    @Test
    fun loadsReportErrorsAndCompleteOnceReady() {
        val holder = v1.Holder()
        val loads = DelegateWrapper(holder, 1)
        val error = IOException()
        // A load error is handed to the holder's reporter and answered with the retry action.
        assertSame(m2.LoadErrorActions.RETRY, loads.onLoadError(m2.LoadRequest(), 0, 0, error, 3))
        assertSame(error, holder.reporter.error)
        // While Sync is not ready, a completed load reports an error caused by
        // ConcurrentModificationException and skips loading. Sync is shared global state, so the
        // test sets it both ways.
        n2.Sync.ready = false
        loads.onLoadCompleted(m2.LoadRequest(), 0, 0)
        assertTrue(holder.reporter.error!!.cause is ConcurrentModificationException)
        assertFalse(holder.loaded)
        n2.Sync.ready = true
        loads.onLoadCompleted(m2.LoadRequest(), 0, 0)
        assertTrue(holder.loaded)
    }

    @Test
    fun keyDispatchHandsEnabledCodesToTheSink() {
        // The one-argument form creates its own key sink; only codes dispatched with true are
        // recorded.
        val keys = DelegateWrapper(6)
        keys.dispatch(5, true)
        keys.dispatch(7, false)
        assertEquals(listOf(5), (keys.target as i5.KeyEventSink).codes)
    }

    @Test
    fun availableBytesOfTheFilesFolder() {
        val folder = File("/storage/videos")
        // The folder is registered with 10 available blocks, and the expected 10 × 4096 shows
        // available blocks times a 4096-byte block size.
        ShadowStatFs.registerStats(folder, 100, 20, 10)
        assertEquals(10L * 4096, DelegateWrapper(OutputOptions(FileOptions(File(folder, "a.mp4")))).availableBytes)
        // A relative file whose folder has no stats reports Long.MAX_VALUE; null options throw in
        // the constructor.
        assertEquals(Long.MAX_VALUE, DelegateWrapper(OutputOptions(FileOptions(File("a.mp4")))).availableBytes)
        assertThrows(NullPointerException::class.java) { DelegateWrapper(null as OutputOptions?) }
    }

    @Test
    fun sessionFuturesFinishTheirSessions() {
        val opening = CaptureSessionHolder().apply { state = SessionStates.OPENING }
        // Variant 3: a cancellation leaves an opening session alone, while any other failure
        // releases it and stops its opener.
        DelegateWrapper(opening, 3).onFailure(CancellationException())
        assertEquals(SessionStates.OPENING, opening.state)
        DelegateWrapper(opening, 3).onFailure(RuntimeException())
        assertEquals(SessionStates.RELEASED, opening.state)
        assertTrue(opening.sessionOpener.stopped)
        // An opened session is not changed by a failure.
        val opened = CaptureSessionHolder().apply { state = SessionStates.OPENED }
        DelegateWrapper(opened, 3).onFailure(RuntimeException())
        assertEquals(SessionStates.OPENED, opened.state)

        val repository = SessionRepository()
        val surface = y.DeferrableSurface()
        val session = SynchronizedSession(repository, listOf(surface))
        repository.sessions.add(session)
        // Variant 4 releases the session's surfaces, completes its closer, drops the held list and
        // moves the session from active to finished.
        DelegateWrapper(session, 4).onFailure(RuntimeException())
        assertTrue(surface.released && session.closer.completed)
        assertNull(session.heldSurfaces)
        assertEquals(listOf(session), repository.finished)
        assertTrue(repository.sessions.isEmpty())

        val recorder = RecorderSession("recording").apply { stopErrorCode = 3 }
        // Variant 23 finalizes the recorder with code 8 on failure. A second failure with nothing
        // in progress throws.
        DelegateWrapper(recorder, 23).onFailure(RuntimeException())
        assertEquals(8, recorder.finalCode)
        assertThrows(IllegalStateException::class.java) { DelegateWrapper(recorder, 23).onFailure(RuntimeException()) }
        // With a new recording in progress and a pending error, a failure gives code 6, and a
        // later success uses the stop error code 3.
        recorder.inProgressRecording = "next"
        recorder.pendingError = RuntimeException()
        DelegateWrapper(recorder, 23).onFailure(RuntimeException())
        assertEquals(6, recorder.finalCode)
        DelegateWrapper(recorder, 23).onSuccess(null)
        assertEquals(3, recorder.finalCode)

        val encoder = i0.EncoderHolder()
        // Variant 1 releases the encoder when its future fails.
        DelegateWrapper(encoder, 1).onFailure(RuntimeException())
        assertTrue(encoder.released)
    }

    @Test
    fun torchIsUsedUnlessExternalFlashAeIsSupported() {
        // Builds a quirk set whose torch quirk reads the given AE modes, then asks variant 22
        // whether the torch is needed.
        fun torch(vararg aeModes: Int) = DelegateWrapper(k2.QuirkSet(listOf(TorchFlashRequiredFor3aUpdateQuirk(
            characteristics(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES to aeModes)))), 22).shouldUseFlashModeTorch()
        // The torch is needed only when the quirk is present and the modes lack 5; a list
        // containing 5, or no quirk at all, means no torch.
        assertTrue(torch(0, 1))
        assertFalse(torch(0, 1, 5))
        assertFalse(DelegateWrapper(k2.QuirkSet(emptyList()), 22).shouldUseFlashModeTorch())
    }

    @Test
    fun localizationAnswersStringResources() {
        // The source call's arguments carry the localization source that the handler reads.
        val source = MethodCall(null).apply { arguments = r5.LocalizationSource(context) }
        val response = Response()
        fun call(method: String, arguments: String) =
            DelegateWrapper(source, 1).onMethodCall(MethodCall(method).apply { this.arguments = JSONObject(arguments) }, response)
        // A key answers the app name string, both in the default locale and in French.
        call("Localization.getStringResource", """{"key": "app_name"}""")
        call("Localization.getStringResource", """{"key": "app_name", "locale": "fr"}""")
        // A missing key answers an error whose message comes from the JSON lookup, and another
        // method name answers notImplemented.
        call("Localization.getStringResource", """{"locale": "fr"}""")
        call("other", "{}")
        // A source whose arguments are unset answers nothing at all, as the four answers show.
        DelegateWrapper(MethodCall(null), 1).onMethodCall(MethodCall("Localization.getStringResource"), response)
        assertEquals(listOf("Channels", "Channels", "error: No value for key", "notImplemented"), response.answers)
    }

    @Test
    fun audioAttributesFromThePayload() {
        // Content type and usage are copied through unchanged.
        val payload = l1.AudioAttributesSpec(AudioAttributes.CONTENT_TYPE_MUSIC, AudioAttributes.FLAG_AUDIBILITY_ENFORCED, AudioAttributes.USAGE_ALARM)
        val attributes = DelegateWrapper(payload).target as AudioAttributes
        assertEquals(AudioAttributes.CONTENT_TYPE_MUSIC, attributes.contentType)
        assertEquals(AudioAttributes.USAGE_ALARM, attributes.usage)
        // Flags are checked by mask rather than by equality, so other set bits do not fail the
        // test.
        assertTrue(attributes.flags and AudioAttributes.FLAG_AUDIBILITY_ENFORCED != 0)
    }

    @Test
    fun compatWrappersAndQuirkLookups() {
        val handler = Handler(Looper.getMainLooper())
        // A null capture session still yields the API 28 session wrapper, while a null device
        // throws.
        assertTrue(DelegateWrapper(null as CameraCaptureSession?, handler).target is m.SessionApi28)
        assertThrows(NullPointerException::class.java) { DelegateWrapper(null as CameraDevice?, handler) }
        // The one-argument forms with 18 and 19 hold no target.
        assertNull(DelegateWrapper(18).target)
        assertNull(DelegateWrapper(19).target)
        val quirk = CaptureSessionOnClosedNotCalledQuirk()
        // A quirk set returns the quirk of the requested type, and the three-argument form keeps
        // the UUID it is given.
        assertSame(quirk, DelegateWrapper(k2.QuirkSet(listOf(quirk)), 1).target)
        val uuid = UUID.randomUUID()
        assertSame(uuid, DelegateWrapper(uuid, 1, ByteArray(0)).target)
    }
}
