/*
 * On failure, calls setLoading(true) on the fragment and shows the error's message in a dialog, or
 * "Error" when it has none.
 */
package tasklisteners

import app.nav.DialogHelper
import com.google.android.gms.tasks.OnFailureListener
import com.velvetro.swishLive.ui.email.EmailInputFragment

class EmailFailureListener(private val fragment: EmailInputFragment) : OnFailureListener {
    override fun onFailure(e: Exception) {
        fragment.setLoading(true)
        DialogHelper.showErrorDialogWithDefaults(e.localizedMessage ?: "Error", fragment)
    }
}
