/*
 * Exposes fragment.hideKeyboard() as a static method Java can call.
 */
package utils

import androidx.fragment.app.Fragment
import util.hideKeyboard

object DensityUtils {
    @JvmStatic
    fun hideKeyboard(fragment: Fragment) = fragment.hideKeyboard()
}
