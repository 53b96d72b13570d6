/*
 * Callable object that detaches whatever ItemTouchHelper it receives from its RecyclerView.
 */
package ly.img.android.pesdk.ui.widgets

import androidx.recyclerview.widget.ItemTouchHelper

object DetachItemTouchHelper : (ItemTouchHelper) -> Unit by {
  it.attachToRecyclerView(null)
}
