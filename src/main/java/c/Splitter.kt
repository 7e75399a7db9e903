/*
 * Holds one untyped strategy value and has no behavior of its own.
 */
package c

class Splitter(@JvmField val strategy: Any?)
