package androidx.activity

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * The view lookup the code's bindings call by this name: ViewBindings.findChildViewById.
 */
object o_2 {
    @JvmStatic
    fun <T : View> f(view: View, id: Int): T? = ViewBindings.findChildViewById(view, id)
}
