/*
 * A StateRelativeLayout whose page always reads 0 and whose pageTitles is always null. Its
 * pageCount is simply the child count, and setting page throws NullPointerException.
 */
package ly.img.android.pesdk.ui.widgets

import android.view.View
import android.view.ViewGroup
import app.editor.view.StateRelativeLayout

internal class TabPager protected constructor() : StateRelativeLayout(null, null) {

    // pageTitles is always null, so selecting a page or adding a view fails
    var page: Int
        get() = 0
        set(index) = throw NullPointerException()

    var tabListener: (() -> Unit)? = null

    val pageCount: Int
        get() = childCount

    val pageTitles: List<TabItem>?
        get() = null


    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // The child is attached before the throw, so it stays in the layout and counts toward
        // pageCount even when the caller sees the exception.
        super.addView(child, index, params)
        throw NullPointerException()

    }

    override fun addViewInLayout(child: View?, index: Int, params: ViewGroup.LayoutParams?, preventRequestLayout: Boolean): Boolean {
        super.addViewInLayout(child, index, params, preventRequestLayout)
        throw NullPointerException()
    }


}
