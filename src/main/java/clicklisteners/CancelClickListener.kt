/*
 * Pops the email input screen off the navigation back stack on a tap, returning to whatever
 * destination sits below it.
 */
package clicklisteners

import android.view.View
import androidx.navigation.fragment.findNavController
import com.velvetro.swishLive.ui.email.EmailInputFragment

class CancelClickListener(private val fragment: EmailInputFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.findNavController().popBackStack()
    }
}
