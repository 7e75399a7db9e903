package e6

import android.view.View

interface ViewPredicate {
    fun a(view: View): Boolean
}
