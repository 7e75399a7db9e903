/*
 * Holds one payload of any type, which may be null.
 */
package surface

class SurfaceHolder(@JvmField val payload: Any?)
