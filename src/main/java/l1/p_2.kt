package l1

/** A media format; [m] is its sample MIME type. */
class p_2(@JvmField val m: String?)
