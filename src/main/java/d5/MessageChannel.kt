/*
 * Turns a named binary channel into method calls: each message is decoded and wrapped as a call,
 * and the handler's answer is encoded and sent back through the reply.
 */
package d5

import s5.StringCodec

class MessageChannel(
    private val messenger: s5.BinaryMessenger,
    private val name: String,
    private val codec: StringCodec,
    private val session: a0.Session?,
) {
    /** Decodes each message into a call for [handler] and encodes its answer into the reply. */
    fun setMessageHandler(handler: s5.MethodCallHandler) = messenger.setMessageHandler(name, { message, reply ->
        handler.onMethodCall(q1.MethodCall(codec.decode(message)), object : r5.MethodResponse {
            override fun success(result: Any?) = reply.reply(codec.encode(result))

            // An error becomes the encoded string "code: message", e.g. "E1: bad"; details are not
            // sent.
            override fun error(code: String, message: String?, details: Any?) = reply.reply(codec.encode("$code: $message"))

            override fun notImplemented() = reply.reply(null)
        })
    }, session)
}
