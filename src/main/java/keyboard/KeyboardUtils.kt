/*
 * Gives Java callers a static way to hide the soft keyboard from a fragment.
 */
package keyboard

import androidx.fragment.app.Fragment
import util.hideKeyboard

object KeyboardUtils {
    @JvmStatic
    fun hideKeyboard(fragment: Fragment) = fragment.hideKeyboard()
}
