/*
 * Mutable preview holders: two totals that start at zero, plus a state value and an untyped
 * surface value that are null until set.
 */
package analytics

import player.StateValue

class FailureCause

class PreviewState(
    @JvmField var primaryTotal: Int = 0,
    @JvmField var secondaryTotal: Int = 0,
    @JvmField var stateValue: StateValue? = null,
    @JvmField var surfaceValue: Any? = null,
)
