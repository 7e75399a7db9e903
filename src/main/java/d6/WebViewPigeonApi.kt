package d6

/** Web view pigeon API; its registrar [a] holds the instance manager. */
class WebViewPigeonApi(@JvmField val a: ProxyApiRegistrar)

class ProxyApiRegistrar(@JvmField val p: InstanceManager)

/** Instance manager: keeps instances by identifier. */
class InstanceManager {
    @JvmField val instances: MutableMap<Long, Any?> = HashMap()

    @Synchronized
    fun a(id: Long, instance: Any?) {
        instances[id] = instance
    }
}

class o_2(@JvmField val api: WebViewPigeonApi)

class t_2(@JvmField val text: String, @JvmField val api: WebViewPigeonApi)

class y0_2(@JvmField val api: WebViewPigeonApi)

/** The SSL error types, in the order the channel sends them. */
enum class SslErrorType { DATE_INVALID, EXPIRED, ID_MISMATCH, INVALID, NOT_YET_VALID, UNTRUSTED, UNKNOWN }

/** A pigeon error: code [n], message [o], details [p]. */
class PigeonError(@JvmField val n: String, @JvmField val o: String?, @JvmField val p: Any?) : Throwable(o)

class InstanceHolder(@JvmField val o: Long)
