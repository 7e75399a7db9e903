/*
 * Unknown ids and ids stored with null both return null.
 */
package lookup

/** Values by id. */
class IdLookup(@JvmField val values: MutableMap<Long, Any?> = HashMap()) {
    fun lookup(id: Long): Any? = values[id]
}
