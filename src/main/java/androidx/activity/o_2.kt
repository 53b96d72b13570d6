package androidx.activity

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * The view lookup the code's bindings call by this name: ViewBindings.findChildViewById.
 */
object o_2 {
    @JvmStatic
    fun <T : View> f(view: View, id: Int): T? = ViewBindings.findChildViewById(view, id)

    /** The same lookup for the calls that name no type and cast the result (`o_2.f(view, id) as X?`). */
    @JvmStatic
    @JvmName("findView")
    fun f(view: View, id: Int): View? = ViewBindings.findChildViewById(view, id)
}
