/*
 * Holders that each keep a PigeonApi, one also carrying text, plus the list of SSL error types.
 */
package d6

import pigeon.PigeonApi

class o_2(@JvmField val api: PigeonApi)

class t_2(@JvmField val text: String, @JvmField val api: PigeonApi)

class y0_2(@JvmField val api: PigeonApi)

/** The SSL error types, in the order the channel sends them. */
enum class SslErrorType { DATE_INVALID, EXPIRED, ID_MISMATCH, INVALID, NOT_YET_VALID, UNTRUSTED, UNKNOWN }
