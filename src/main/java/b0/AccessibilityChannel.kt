package b0

/** The accessibility channel's handler; [bridge] is null while no bridge is attached. */
class AccessibilityChannel(@JvmField var bridge: io.flutter.view.AccessibilityMessageHandler?)
