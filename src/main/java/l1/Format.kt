package l1

/** A media format; [m] is its sample MIME type. */
class Format(@JvmField val m: String?)
