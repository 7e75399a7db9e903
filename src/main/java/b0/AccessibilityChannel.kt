package b0

/** The accessibility channel; [handler] is null while no handler is attached. */
class AccessibilityChannel(@JvmField var handler: io.flutter.view.AccessibilityMessageHandler?)
