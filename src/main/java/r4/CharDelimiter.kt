/*
 * Holds a single character in an immutable field.
 */
package r4

class CharDelimiter(@JvmField val delimiter: Char)
