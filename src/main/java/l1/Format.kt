package l1

/** A media format. */
class Format(@JvmField val sampleMimeType: String?)
