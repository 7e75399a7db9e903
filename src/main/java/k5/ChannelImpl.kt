// Stand-in for the engine's side of the messenger: send() hands a message to the handler
// registered under its name, as the Dart side would, and passes the answer to the reply.
package k5

import java.nio.ByteBuffer

class ChannelImpl {
    private val handlers = HashMap<String, s5.ChannelHandler>()

    fun createSession(request: s5.ChannelRequest?) = a0.Session()

    fun setMessageHandler(name: String, handler: s5.ChannelHandler?, session: a0.Session?) {
        // A null handler unregisters the name; registering a name again replaces its previous
        // handler.
        if (handler == null) handlers.remove(name) else handlers[name] = handler
    }

    fun send(name: String, message: ByteBuffer?, reply: s5.ByteReplyHandler?) {
        val handler = handlers[name]
        // An unknown name answers null at once; otherwise the handler's answer goes to reply, when
        // one was given.
        if (handler == null) reply?.reply(null) else handler.onMessage(message) { reply?.reply(it) }
    }
}
