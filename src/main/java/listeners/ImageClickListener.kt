package listeners

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * kind 1: the screen's close image goes back to the screen before.
 */
class ImageClickListener(private val kind: Int, private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> fragment.findNavController().popBackStack()
        }
    }
}
