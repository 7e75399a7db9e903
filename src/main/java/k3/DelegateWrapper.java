/*
 * Adapts one object to many callback and messaging interfaces: each constructor records a numeric
 * role in kind and stores the wrapped object in target, and each method casts target to the one
 * type it needs and forwards to it. The roles include camera dynamic ranges, a subtitle with one
 * fixed cue list, accessibility and localization channel messages, preview frame events, channel
 * message forwarding, media load callbacks, recording storage checks and future outcomes for
 * capture and recording sessions. Only onFailure and onSuccess read kind to choose a branch; the
 * other methods that use target assume it already holds their type, so calling one on an instance
 * built for another role throws ClassCastException.
 */
package k3;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.accessibility.AccessibilityEvent;

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;

import l.CameraHelper;
import l.CaptureSessionHolder;
import l.SessionRepository;
import l.SessionStates;
import l.SynchronizedSession;

import o2.ActionListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.dispatch.OutputOptions;
import app.dispatch.RecorderSession;

import y.DeferrableSurface;

import s5.BinaryMessenger;

import c0.FutureCallback;
import m2.LoadCallback;
import n3.Subtitle;

import q1.MethodCall;
import r5.LocalizationSource;
import r5.MethodResponse;
import f7.Logger;
import g6.Preconditions;
import kotlin.jvm.internal.Intrinsics;
import o1.Checks;
import o1.Sdk;
import i5.KeyEventSink;

public class DelegateWrapper
implements
    s5.BinaryMessenger,
    c0.FutureCallback,
    m2.LoadCallback,
    o2.ActionListener,
    n3.Subtitle,
    s5.BasicMessageHandler,
    s5.MethodCallHandler
{

    // Selects the role this instance plays; set by each constructor.
    public final int kind;

    /**
     * The wrapped object, cast by each method to the type it expects; it may be null, which
     * shouldUseFlashModeTorch allows for and the flutter/keyboard constructor leaves in place.
     */
    public Object target;

    /**
     * Stores any handle under any role code, with no check that the two match.
     */
    public DelegateWrapper(Object handle, int kind) {this.kind = kind; this.target = handle;}

    /**
     * On API 33 and above, when the characteristics report dynamic range profiles, they are
     * wrapped in an n.DynamicRangesCompatImpl under role 13.
     */
    public static DelegateWrapper fromCameraCharacteristics(m.CharacteristicsGetter cameraCharacteristics) {
        int sdkInt = Build.VERSION.SDK_INT;

        DelegateWrapper dynamicRangesCompat = null;
        if(sdkInt >= 33) {
            DynamicRangeProfiles profiles = (DynamicRangeProfiles)cameraCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
            if(profiles != null) {
                Preconditions.checkState("DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.", sdkInt >= 33);
                dynamicRangesCompat = new DelegateWrapper(new n.DynamicRangesCompatImpl(profiles), 13);
            }
        }

        // Reached both below API 33 and when the profiles key is absent, so both cases return the
        // same shared fallback object.
        if(dynamicRangesCompat == null) {
            return n.NoDynamicRanges.INSTANCE;
        }

        return dynamicRangesCompat;
    }

    /**
     * Acts as a subtitle with one event at time 0: any non-negative time returns the whole cue
     * list held in target, and a negative time returns an empty list.
     */
    @Override  // n3.Subtitle
    public List getCues(long timeUs) {
        if(timeUs >= 0L) {
            return (List)this.target;
        }

        return Collections.EMPTY_LIST;
    }

    @Override  // n3.Subtitle
    public int getEventTimeCount() {
        // One event only; getEventTime and getNextEventTimeIndex agree that it sits at index 0
        // with time 0.
        return 1;
    }

    /**
     * Every path ends in a reply, including when no handler is attached or the type is unknown. The
     * type must not be null, and tooltip and announce also need a data map.
     */
    @Override  // s5.BasicMessageHandler
    public void onMessage(Object message, MethodCall reply) {
        b0.AccessibilityChannel accessibilityChannel = (b0.AccessibilityChannel)this.target;
        // With no handler attached, the message is still answered with null and nothing else
        // happens.
        if(accessibilityChannel.handler == null) {
            reply.reply(null);
            return;
        }

        HashMap event = (HashMap)message;
        String type = (String)event.get("type");
        HashMap data = (HashMap)event.get("data");
        switch(type) {
            case "tooltip": {
                String tooltip = (String)data.get("message");
                if(tooltip != null) {
                    io.flutter.view.AccessibilityBridge accessibilityBridge = accessibilityChannel.handler.bridge;
                    // From API 28 the tooltip is dropped here without any event; below API 28 its
                    // text is added to a window state change event that the bridge sends.
                    if(Build.VERSION.SDK_INT >= 28) {
                        break;
                    }

                    AccessibilityEvent accessibilityEvent = accessibilityBridge.obtainAccessibilityEvent(0, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                    accessibilityEvent.getText().add(tooltip);
                    accessibilityBridge.sendAccessibilityEvent(accessibilityEvent);
                }
                break;
            }
            case "announce": {
                String announcement = (String)data.get("message");
                if(announcement != null) {
                    io.flutter.view.AccessibilityMessageHandler handler = accessibilityChannel.handler;
                    // On API 36 and above a deprecation warning is logged first, but the
                    // announcement is still made on the bridge's root view.
                    if(Build.VERSION.SDK_INT >= 36) {
                        Log.w("AccessibilityBridge", "Using AnnounceSemanticsEvent for accessibility is deprecated on Android. Migrate to using semantic properties for a more robust and accessible user experience.\nFlutter: If you are unsure why you are seeing this bug, it might be because you are using a widget that calls this method. See https://github.com/flutter/flutter/issues/165510 for more details.\nAndroid documentation: https://developer.android.com/reference/android/view/View#announceForAccessibility(java.lang.CharSequence)");
                    }

                    handler.bridge.rootView.announceForAccessibility(announcement);
                }
                break;
            }
            case "tap": {
                // tap, focus and longPress read nodeId from the top-level event, not from data,
                // and send click, focus and long click events; a missing nodeId sends nothing.
                Integer nodeId = (Integer)event.get("nodeId");
                if(nodeId != null) {
                    accessibilityChannel.handler.bridge.sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_CLICKED);
                }
                break;
            }
            case "focus": {
                Integer nodeId = (Integer)event.get("nodeId");
                if(nodeId != null) {
                    accessibilityChannel.handler.bridge.sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
                break;
            }
            case "longPress": {
                Integer nodeId = (Integer)event.get("nodeId");
                if(nodeId != null) {
                    accessibilityChannel.handler.bridge.sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
                }
                break;
            }
            default:
                break;
        }

        // Single reply point for every type, including unknown types that fall through default.
        reply.reply(null);
    }

    @Override  // o2.ActionListener
    public void onFirstFrameRendered() {
        // Posts a first-frame task to the holder's handler, then marks the session ready even when
        // no handler is set.
        o2.PreviewSession previewSession = (o2.PreviewSession)this.target;
        // The surface must exist before the posted task captures it.
        Checks.checkNotNull(previewSession.surface);
        o2.PreviewHandlerHolder handlerHolder = previewSession.handlerHolder;
        Surface surface = previewSession.surface;
        Handler handler = handlerHolder.handler;
        if(handler != null) {
            // The time is read here rather than when the task runs, so handler queue delay does
            // not shift the recorded render time.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            handler.post(new o2.FirstFrameRenderedTask(handlerHolder, surface, elapsedRealtime));
        }

        previewSession.ready = true;
    }

    /**
     * Every BinaryMessenger method forwards to the k5.ChannelImpl in target; the shorter overloads
     * pass null for the missing session or reply handler.
     */
    @Override  // s5.BinaryMessenger
    public a0.Session createSession(s5.ChannelRequest channelRequest) {
        return ((k5.ChannelImpl)this.target).createSession(channelRequest);
    }

    @Override  // s5.BinaryMessenger
    public void setMessageHandler(String channel, s5.ChannelHandler channelHandler) {
        ((k5.ChannelImpl)this.target).setMessageHandler(channel, channelHandler, null);
    }

    @Override  // s5.BinaryMessenger
    public void send(String channel, ByteBuffer message) {
        ((k5.ChannelImpl)this.target).send(channel, message, null);
    }

    @Override  // n3.Subtitle
    public int getNextEventTimeIndex(long timeUs) {
        if(timeUs < 0L) {
            return 0;
        }

        return -1;
    }

    /**
     * Passes 0 and 1 to updateBufferCounters for each dropped frame.
     */
    @Override  // o2.ActionListener
    public void onFrameDropped() {
        ((o2.PreviewSession)this.target).updateBufferCounters(0, 1);
    }

    @Override  // s5.BinaryMessenger
    public void send(String channel, ByteBuffer message, s5.ByteReplyHandler replyHandler) {
        ((k5.ChannelImpl)this.target).send(channel, message, replyHandler);
    }

    /**
     * Cancellation is ignored in this role.
     */
    @Override  // m2.LoadCallback
    public void onLoadCanceled(m2.LoadRequest loadRequest, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
    }

    /**
     * Each error is reported through the holder, and the action returned is RETRY whatever
     * errorCount is.
     */
    @Override  // m2.LoadCallback
    public m2.LoadErrorAction onLoadError(m2.LoadRequest loadRequest, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        ((v1.Holder)this.target).reporter.report(error);
        return m2.LoadErrorActions.RETRY;
    }

    @Override  // s5.BinaryMessenger
    public void setMessageHandler(String channel, s5.ChannelHandler channelHandler, a0.Session session) {
        ((k5.ChannelImpl)this.target).setMessageHandler(channel, channelHandler, session);
    }

    @Override  // m2.LoadCallback
    public void onLoadCompleted(m2.LoadRequest loadRequest, long elapsedRealtimeMs, long loadDurationMs) {
        v1.Holder holder = (v1.Holder)this.target;
        boolean ready;
        // The shared ready flag is read under n2.Sync.LOCK so the value seen is the one other
        // threads wrote under that lock.
        synchronized(n2.Sync.LOCK) {
            ready = n2.Sync.ready;
        }

        // When not ready, completion is reported as an IOException wrapping a
        // ConcurrentModificationException, and holder.load is skipped.
        if(!ready) {
            holder.reporter.report(new IOException(new ConcurrentModificationException()));
            return;
        }

        holder.load();
    }

    /**
     * Forwards value to the KeyEventSink only when enabled is true; otherwise nothing is handled.
     */
    public void dispatch(int value, boolean enabled) {
        KeyEventSink keyEventSink = (KeyEventSink)this.target;
        if(enabled) {
            keyEventSink.handle(value);
            return;
        }

        keyEventSink.getClass();
    }

    /**
     * Returns the free bytes on the volume holding the output file's parent directory, read
     * through StatFs.
     */
    public long getAvailableBytes() {
        OutputOptions outputOptions = (OutputOptions)this.target;
        try {
            if(!(outputOptions instanceof OutputOptions)) {
                throw new AssertionError("Unknown OutputOptions: " + outputOptions);
            }

            // A file with no parent fails the null check below, and that failure, like any runtime
            // failure in this block, is caught.
            File parent = outputOptions.fileOptions.file.getParentFile();
            Intrinsics.checkNotNull(parent);
            String path = parent.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
            return new StatFs(path).getAvailableBytes();
        }
        catch(RuntimeException e) {
            Logger.error("OutputStorageImpl", "Fail to access the available bytes.", e);
            // A failed query yields Long.MAX_VALUE, so it reads as unlimited free space rather
            // than as zero.
            return Long.MAX_VALUE;
        }
    }

    @Override  // n3.Subtitle
    public long getEventTime(int index) {
        Checks.check(index == 0);
        return 0L;
    }

    /**
     * Chooses failure handling by kind: 3 for a capture session being opened, 4 for a synchronized
     * session, 23 for a recording, and every other kind releases an encoder.
     */
    @Override  // c0.FutureCallback
    public void onFailure(Throwable throwable) {
        switch(this.kind) {
            case 3:
                // The opener is stopped under the holder lock; the session is finished only when
                // the state ordinal is 4, 5 or 6 and the failure is not a cancellation, so a
                // cancelled open leaves the state alone.
                synchronized(((CaptureSessionHolder)this.target).lock) {
                    ((CaptureSessionHolder)this.target).sessionOpener.stop();
                    int state = SessionStates.ordinal(((CaptureSessionHolder)this.target).state);
                    if((state == 4 || state == 5 || state == 6) && !(throwable instanceof CancellationException)) {
                        Logger.error("CaptureSession", "Opening session with fail ".concat(SessionStates.name(((CaptureSessionHolder)this.target).state)), throwable);
                        ((CaptureSessionHolder)this.target).finish();
                    }
                }
                return;
            case 4: {
                SynchronizedSession session = (SynchronizedSession)this.target;
                synchronized(session.lock) {
                    // Held surfaces are released and the list cleared under the session lock, so a
                    // repeated call finds null and releases nothing twice.
                    List<DeferrableSurface> heldSurfaces = session.heldSurfaces;
                    if(heldSurfaces != null) {
                        for(DeferrableSurface deferrableSurface : heldSurfaces) {
                            deferrableSurface.release();
                        }

                        session.heldSurfaces = null;
                    }
                }

                // The closer completes outside the session lock, then the repository is notified
                // and the session removed under the repository's own lock.
                session.closer.complete();
                SessionRepository repository = session.repository;
                repository.onSessionFinished(session);
                synchronized(repository.lock) {
                    repository.sessions.remove(session);
                }
                return;
            }
            case 23: {
                RecorderSession recorderSession = (RecorderSession)this.target;
                Preconditions.checkState("In-progress recording shouldn't be null", recorderSession.inProgressRecording != null);
                Logger.debug("Recorder", "Encodings end with error: " + throwable);
                // Finalizes with code 8 when no pending error was recorded, otherwise with code 6.
                recorderSession.finalizeRecording(recorderSession.pendingError == null ? 8 : 6);
                return;
            }
            default:
                Logger.error("VideoEncoderSession", "VideoEncoder configuration failed.", throwable);
                ((i0.EncoderHolder)this.target).release();
                return;
        }
    }

    public boolean shouldUseFlashModeTorch() {
        TorchFlashRequiredFor3aUpdateQuirk quirk = (TorchFlashRequiredFor3aUpdateQuirk)this.target;
        boolean useTorch = false;
        if(quirk != null) {
            // The torch is used whenever the quirk exists, except on API 28 and above when the
            // camera supports the external-flash AE mode. A null quirk always gives false.
            if(Build.VERSION.SDK_INT < 28 || CameraHelper.getValue(quirk.cameraCharacteristics, CameraMetadata.CONTROL_AE_MODE_ON_EXTERNAL_FLASH) != CameraMetadata.CONTROL_AE_MODE_ON_EXTERNAL_FLASH) {
                useTorch = true;
            }
        }

        Logger.debug("UseFlashModeTorchFor3aUpdate", "shouldUseFlashModeTorch: " + useTorch);
        return useTorch;
    }

    @Override  // c0.FutureCallback
    public void onSuccess(Object result) {
        // Only kind 23 acts on success, finalizing the recording with its stored stop error code;
        // kinds 3, 4 and all others return at once.
        switch(this.kind) {
            case 3:
                return;
            case 4:
                return;
            case 23: {
                Logger.debug("Recorder", "Encodings end successfully.");
                RecorderSession recorderSession = (RecorderSession)this.target;
                recorderSession.finalizeRecording(recorderSession.stopErrorCode);
                return;
            }
            default:
                return;
        }
    }

    @Override  // s5.MethodCallHandler
    public void onMethodCall(MethodCall methodCall, MethodResponse result) {
        // target is a MethodCall whose arguments field holds the LocalizationSource; while that
        // field is null the call gets no response at all.
        MethodCall handler = (MethodCall)this.target;
        if(handler.arguments == null) {
            return;
        }

        // Any other method name is answered with notImplemented.
        if(!((String)methodCall.method).equals("Localization.getStringResource")) {
            result.notImplemented();
            return;
        }

        JSONObject arguments = (JSONObject)methodCall.arguments;
        try {
            String key = arguments.getString("key");
            // locale is optional; without it a null tag is passed to getStringResource.
            String tag = arguments.has("locale") ? arguments.getString("locale") : null;
            result.success(((LocalizationSource)handler.arguments).getStringResource(key, tag));
            return;
        }
        catch(JSONException e) {
            result.error("error", e.getMessage(), null);
            return;
        }
    }

    /**
     * Role 26, used by getAvailableBytes; a null argument fails the parameter check before target
     * is set.
     */
    public DelegateWrapper(OutputOptions outputOptions) {
        this.kind = 26;
        Intrinsics.checkNotNullParameter(outputOptions, "outputOptions");
        this.target = outputOptions;
    }

    /**
     * Roles built without an argument: 6 gets a new KeyEventSink, 11 an empty
     * CopyOnWriteArrayList, 18 and 19 quirk lookups from o.DeviceQuirkRegistry; any other kind
     * leaves target null.
     */
    public DelegateWrapper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6:
                this.target = new KeyEventSink();
                break;
            case 11:
                this.target = new CopyOnWriteArrayList();
                break;
            case 18:
                this.target = o.DeviceQuirkRegistry.quirks.get(SmallDisplaySizeQuirk.class);
                break;
            case 19:
                this.target = o.DeviceQuirkRegistry.quirks.get(ExtraSupportedSurfaceCombinationsQuirk.class);
                break;
            default:
        }
    }

    /**
     * Kind 22 looks up TorchFlashRequiredFor3aUpdateQuirk, which shouldUseFlashModeTorch reads;
     * every other kind looks up CaptureSessionOnClosedNotCalledQuirk.
     */
    public DelegateWrapper(k2.QuirkSet quirks, int kind) {
        this.kind = kind;
        switch (kind) {
            case 22:
                this.target = quirks.get(TorchFlashRequiredFor3aUpdateQuirk.class);
                return;
            default:
                this.target = quirks.get(CaptureSessionOnClosedNotCalledQuirk.class);
                return;
        }
    }

    /**
     * Role 5 builds platform AudioAttributes from the spec's content type, flags and usage,
     * applying l1.Api29 on API 29 and above and l1.Api32 on API 32 and above before building.
     */
    public DelegateWrapper(l1.AudioAttributesSpec attributes) {
        this.kind = 5;
        AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(attributes.contentType).setFlags(attributes.flags).setUsage(attributes.usage);
        int sdkInt = Sdk.SDK_INT;
        if(sdkInt >= 29) {
            l1.Api29.apply(builder, 1);
        }
        if(sdkInt >= 32) {
            l1.Api32.apply(builder, 0);
        }

        this.target = builder.build();
    }

    /**
     * Role 7: on API 28 and above the session is wrapped directly; earlier versions wrap it
     * together with an executor built from the handler.
     */
    public DelegateWrapper(CameraCaptureSession cameraCaptureSession, Handler handler) {
        this.kind = 7;
        if(Build.VERSION.SDK_INT >= 28) {
            this.target = new m.SessionApi28(cameraCaptureSession, null);
            return;
        }
        this.target = new app.bridge.SessionCompat(cameraCaptureSession, new m.HandlerExecutor(handler));
    }

    /**
     * Role 28 registers a new MethodCall, built with this instance, as the string-codec handler of
     * the flutter/keyboard channel; target is never assigned.
     */
    public DelegateWrapper(BinaryMessenger binaryMessenger) {
        this.kind = 28;
        MethodCall methodCall = new MethodCall(this);
        new d5.MessageChannel(binaryMessenger, "flutter/keyboard", s5.StringCodec.INSTANCE, null).setMessageHandler(methodCall);
    }

    /**
     * Role 9 follows the same split as role 7, and the API 28 path rejects a null device at once.
     */
    public DelegateWrapper(CameraDevice cameraDevice, Handler handler) {
        this.kind = 9;
        if(Build.VERSION.SDK_INT >= 28) {
            this.target = new m.DeviceApi28(Objects.requireNonNull(cameraDevice), null);
            return;
        }
        this.target = new m.DeviceCompat(cameraDevice, new m.HandlerExecutor(handler));
    }

    /**
     * Role 0 keeps the UUID as target.
     */
    public DelegateWrapper(UUID uuid, int version, byte[] bytes) {this.kind = 0; this.target = uuid;}
}
