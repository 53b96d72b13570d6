/*
 * Removes the view from titleBar.h, and removes a TextView also from titleBar.k when k is
 * non-null.
 */
package ly.img.android.pesdk.ui.widgets

import android.view.View
import android.widget.TextView

internal class TitleBarViewRemover(private val titleBar: ImgLyTitleBar, private val view: View) : () -> Unit {

    override fun invoke() {
        titleBar.h.remove(view)
        if (view is TextView) {
            titleBar.k?.removeView(view)
        }
    }

}
