// Stand-in for Flutter's accessibility classes, which the engine provides: only what the accessibility channel uses.
package io.flutter.view

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

/** Hands accessibility messages to its [bridge]. */
class AccessibilityMessageHandler(@JvmField val bridge: AccessibilityBridge)

/** The accessibility bridge of [rootView]. */
class AccessibilityBridge(@JvmField val rootView: View) {
    /** An event of [eventType] from [virtualViewId] of the view. */
    fun obtainAccessibilityEvent(virtualViewId: Int, eventType: Int): AccessibilityEvent {
        val event = AccessibilityEvent(eventType)
        event.packageName = rootView.context.packageName
        event.setSource(rootView, virtualViewId)
        return event
    }

    /** Sends [event] when accessibility is on. */
    fun sendAccessibilityEvent(event: AccessibilityEvent) {
        val manager = rootView.context.getSystemService(AccessibilityManager::class.java)
        // Hands the event straight to the system manager; Flutter's bridge instead asks the root
        // view's parent to send it.
        if (manager?.isEnabled == true) manager.sendAccessibilityEvent(event)
    }

    fun sendAccessibilityEvent(id: Int, type: Int) = sendAccessibilityEvent(obtainAccessibilityEvent(id, type))
}
