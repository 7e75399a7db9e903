/*
 * An empty type with no fields or members; ChannelImpl.createSession makes a new one on each call.
 */
package a0

class Session
