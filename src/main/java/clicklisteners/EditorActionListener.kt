/*
 * Hands keyboard actions from a text field to the email input fragment, claiming only the Done and
 * Go actions.
 */
package clicklisteners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.velvetro.swishLive.ui.email.EmailInputFragment

/**
 * The keyboard's Done or Go on the email field submits it.
 */
class EditorActionListener(private val fragment: EmailInputFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
            fragment.submitEmail()
            return true
        }
        // Returning false leaves every other action, such as Next, to the field's default
        // handling.
        return false
    }
}
