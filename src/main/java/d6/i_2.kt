package d6

/** Web view pigeon API; its registrar [a] holds the instance manager. */
class i_2(@JvmField val a: ProxyApiRegistrar)

class ProxyApiRegistrar(@JvmField val p: c_2)

/** Instance manager: keeps instances by identifier. */
class c_2 {
    @JvmField val instances: MutableMap<Long, Any?> = HashMap()

    @Synchronized
    fun a(id: Long, instance: Any?) {
        instances[id] = instance
    }
}

class o_2(@JvmField val api: i_2)

class t_2(@JvmField val text: String, @JvmField val api: i_2)

class y0_2(@JvmField val api: i_2)

/** The SSL error types, in the order the channel sends them. */
enum class m0_2 { DATE_INVALID, EXPIRED, ID_MISMATCH, INVALID, NOT_YET_VALID, UNTRUSTED, UNKNOWN }

/** A pigeon error: code [n], message [o], details [p]. */
class a(@JvmField val n: String, @JvmField val o: String?, @JvmField val p: Any?) : Throwable(o)

class h_2(@JvmField val o: Long)
