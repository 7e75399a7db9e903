/*
 * The single method field is typed by use: reply casts it to a byte reply handler and sends the
 * answer through the UTF-8 codec, while onMethodCall casts it to a delegate wrapper.
 */
package q1

/** A channel call; as a reply, [method] is the byte reply that waits for the answer. */
class MethodCall(@JvmField val method: Any?) : s5.MethodCallHandler {
    @JvmField
    var arguments: Any? = null

    /**
     * Throws ClassCastException when method is not a byte reply handler; a null reply is encoded
     * as a null buffer.
     */
    fun reply(reply: Any?) = (method as s5.ByteReplyHandler).reply(s5.StringCodec.INSTANCE.encode(reply))

    /** As the keyboard channel's handler, answers with the keyboard state its wrapper holds. */
    override fun onMethodCall(call: MethodCall, result: r5.MethodResponse) =
        result.success((method as k3.DelegateWrapper).target)
}
