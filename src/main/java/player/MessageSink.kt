/*
 * Declares the callbacks a player message sink receives, one per payload kind, and the empty
 * payload classes those callbacks carry.
 */
package player

import text.TextGroup

interface MessageSink {
    fun onStateChanged(snapshot: StateSnapshot)
    fun onEvent(event: EventInfo)
    fun onTextGroup(group: TextGroup)
    fun onChange(change: ChangeInfo)
    fun onList(list: List<*>)
}

class StateSnapshot

class EventInfo

class ChangeInfo

class StateValue
