/*
 * Plain holders: a snapshot wrapped two levels deep, and a pair of integer deltas.
 */
package session

import player.StateSnapshot

class SessionState(@JvmField val state: SnapshotHolder)

class SnapshotHolder(@JvmField val snapshot: StateSnapshot)

class SessionDelta(@JvmField val primaryDelta: Int, @JvmField val secondaryDelta: Int)
