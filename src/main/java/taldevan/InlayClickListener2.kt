/*
 * Passes a clicked cell's position to the callback only when uploadStatus is 1.
 */
package taldevan

import android.view.View

class InlayClickListener2(
    private val inlay: InlayCell,
    private val onClickListener: (position:Int) -> Unit
) : View.OnClickListener{
    override fun onClick(v: View) {
        if(inlay.uploadStatus==1)  onClickListener(inlay.position)
    }
}
