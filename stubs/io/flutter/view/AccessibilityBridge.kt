// Stand-in for Flutter's accessibility classes, which the engine provides: only what the accessibility channel uses.
package io.flutter.view

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

/** Hands accessibility messages to its bridge [a]. */
class AccessibilityMessageHandler(@JvmField val a: AccessibilityBridge)

/** The accessibility bridge of the view [a]. */
class AccessibilityBridge(@JvmField val a: View) {
    /** An event of [eventType] from [virtualViewId] of the view. */
    fun d(virtualViewId: Int, eventType: Int): AccessibilityEvent {
        val event = AccessibilityEvent(eventType)
        event.packageName = a.context.packageName
        event.setSource(a, virtualViewId)
        return event
    }

    /** Sends [event] when accessibility is on. */
    fun h(event: AccessibilityEvent) {
        val manager = a.context.getSystemService(AccessibilityManager::class.java)
        if (manager?.isEnabled == true) manager.sendAccessibilityEvent(event)
    }

    fun g(id: Int, type: Int) = h(d(id, type))
}
