/*
 * Only the Go action triggers the fragment's submitSignUp; every other action id passes through
 * unhandled.
 */
package signup

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.velvetro.swishLive.ui.signup.SignUpFragment

/**
 * The keyboard's Go on the password field submits the form.
 */
class EditorActionListener(private val fragment: SignUpFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            fragment.submitSignUp()
            // true marks Go as consumed, so the system adds no default handling.
            return true
        }
        return false
    }
}
