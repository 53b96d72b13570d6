/*
 * Starts the fragment's login when the keyboard's Done action fires.
 */
package listeners2

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import com.velvetro.swishLive.ui.missingpassword.MissingPasswordFragment

class PasswordEditorActionListener(val fragment: MissingPasswordFragment) : OnEditorActionListener {

    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        if (actionId == IME_ACTION_DONE) {
            fragment.onLogin()
        }
        // Returning true for every action id marks each action as handled, so actions other than
        // Done get no default handling either.
        return true
    }

}
