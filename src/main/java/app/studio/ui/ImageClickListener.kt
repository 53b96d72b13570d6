/*
 * On click, hands the row's position and bitmap to the adapter's selection callback, then rebinds
 * every row so the selection marks are recomputed.
 */
package app.studio.ui

import android.graphics.Bitmap
import android.view.View

class ImageClickListener(val adapter: WallImageAdapter, val position: Int, val bitmap: Bitmap) : View.OnClickListener
{
    override fun onClick(view: View) {
        adapter.onImageSelected(position, bitmap)
        adapter.notifyDataSetChanged()
    }
}
