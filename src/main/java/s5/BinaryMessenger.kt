/*
 * Declares the byte-level channel messenger and its callback shapes, plus the UTF-8 codec that
 * turns text into buffers and back. Handlers receive a ByteBuffer and answer through a
 * ByteReplyHandler, and a message handler can be registered with or without a session.
 */
package s5

import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

interface BinaryMessenger {
    fun createSession(request: ChannelRequest?): a0.Session

    fun setMessageHandler(name: String, handler: ChannelHandler?)

    fun setMessageHandler(name: String, handler: ChannelHandler?, session: a0.Session?)

    fun send(name: String, message: ByteBuffer?)

    fun send(name: String, message: ByteBuffer?, reply: ByteReplyHandler?)
}

fun interface ChannelHandler {
    fun onMessage(message: ByteBuffer?, reply: ByteReplyHandler)
}

fun interface ByteReplyHandler {
    fun reply(reply: ByteBuffer?)
}

interface BasicMessageHandler {
    fun onMessage(message: Any?, reply: q1.MethodCall)
}

interface MethodCallHandler {
    fun onMethodCall(call: q1.MethodCall, result: r5.MethodResponse)
}

class ChannelRequest

/** Messages as UTF-8 text. */
class StringCodec {
    /**
     * Uses toString, so any object encodes as its text; a null message stays null rather than
     * becoming an empty buffer.
     */
    fun encode(message: Any?): ByteBuffer? = message?.let { ByteBuffer.wrap(it.toString().toByteArray(StandardCharsets.UTF_8)) }

    /**
     * Decodes from the buffer's position to its limit and advances the position, so the same
     * buffer cannot be decoded twice.
     */
    fun decode(message: ByteBuffer?): String? = message?.let { StandardCharsets.UTF_8.decode(it).toString() }

    companion object {
        @JvmField
        val INSTANCE = StringCodec()
    }
}
