/*
 * A tap on the attached view submits the email input fragment's entry.
 */
package clicklisteners

import android.view.View
import com.velvetro.swishLive.ui.email.EmailInputFragment

class NextClickListener(private val fragment: EmailInputFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.submitEmail()
}
