package d6

/** Web view pigeon API; its [registrar] holds the instance manager. */
class WebViewPigeonApi(@JvmField val registrar: ProxyApiRegistrar)

class ProxyApiRegistrar(@JvmField val instanceManager: InstanceManager)

/** Instance manager: keeps instances by identifier. */
class InstanceManager {
    @JvmField val instances: MutableMap<Long, Any?> = HashMap()

    @Synchronized
    fun add(id: Long, instance: Any?) {
        instances[id] = instance
    }
}

class o_2(@JvmField val api: WebViewPigeonApi)

class t_2(@JvmField val text: String, @JvmField val api: WebViewPigeonApi)

class y0_2(@JvmField val api: WebViewPigeonApi)

/** The SSL error types, in the order the channel sends them. */
enum class SslErrorType { DATE_INVALID, EXPIRED, ID_MISMATCH, INVALID, NOT_YET_VALID, UNTRUSTED, UNKNOWN }

/** A pigeon error: [code], message, [details]. */
class PigeonError(@JvmField val code: String, message: String?, @JvmField val details: Any?) : Throwable(message)

class InstanceHolder(@JvmField val identifier: Long)
