/*
 * Completes futures from callbacks: CompleterTask can mark an audio source released first, and
 * StreamObserver acts only on the first stream update, then unregisters.
 */
package app.dispatch

import androidx.concurrent.futures.CallbackToFutureAdapter
import audio.AudioSourceHolder
import camera.StreamUpdater
import java.util.concurrent.atomic.AtomicBoolean

/** 4: completes [completer] with null; 10: releases the audio source [a], then completes. */
class CompleterTask(
    @JvmField val kind: Int,
    @JvmField val a: Any?,
    @JvmField val completer: CallbackToFutureAdapter.Completer<Any?>,
) : Runnable {
    override fun run() {
        // The flag is set before completing, so anyone woken by the future already sees the source
        // released.
        if (kind == 10) (a as AudioSourceHolder).released = true
        completer.set(null)
    }
}

/** On the first stream update: completes [completer] and removes itself from the updater's source, once. */
class StreamObserver(
    @JvmField val isExecuted: AtomicBoolean,
    @JvmField val completer: CallbackToFutureAdapter.Completer<Any?>,
    @JvmField val updater: StreamUpdater,
) {
    fun onUpdate(@Suppress("UNUSED_PARAMETER") info: Any?) {
        // Only the first caller passes compareAndSet, so repeated or concurrent updates do
        // nothing.
        if (isExecuted.compareAndSet(false, true)) {
            completer.set(null)
            updater.source.removeObserver(this)
        }
    }
}
