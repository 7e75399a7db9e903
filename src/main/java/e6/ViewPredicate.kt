/*
 * Tests a view and answers whether it matches a condition.
 */
package e6

import android.view.View

interface ViewPredicate {
    fun matches(view: View): Boolean
}
