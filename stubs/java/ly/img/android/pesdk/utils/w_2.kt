// Stand-in for the editor SDK's resource helpers: a theme attribute's value, and classes named in a string-array.
package ly.img.android.pesdk.utils

import android.content.Context
import android.util.TypedValue
import sourcetypes.AppContextProvider

object w_2 {
    /** The colour (or other data) of the theme attribute [attr] in [context]. */
    @JvmStatic
    fun a(context: Context, attr: Int): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value.data else 0
    }

    /** The classes named in the string-array [arrayRes], each a subclass of [base]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> c(base: Class<T>, arrayRes: Int): Array<Class<out T>> {
        val names = AppContextProvider.getResources().getStringArray(arrayRes)
        return names.map { name ->
            val type = Class.forName(name)
            require(base.isAssignableFrom(type)) { "$name is no ${base.name}" }
            type as Class<out T>
        }.toTypedArray()
    }
}
