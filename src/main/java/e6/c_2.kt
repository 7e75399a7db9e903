package e6

import android.view.View

interface c_2 {
    fun a(view: View): Boolean
}
