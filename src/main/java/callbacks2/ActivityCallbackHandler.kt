/*
 * Adapts one untyped target to two callbacks: as the settings-forward callback it treats the
 * target as the welcome fragment and shows a dialog, and as an observer it calls the target as a
 * function with each value.
 */
package callbacks2

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.welcome.WelcomeFragment

class ActivityCallbackHandler(private val target: Any) : ForwardToSettingsCallback, Observer<Any?> {
    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
        // Throws ClassCastException unless the target is a WelcomeFragment.
        val fragment: Fragment = target as WelcomeFragment
        val message = fragment.getString(R.string.swishstudio_permission_alert_settings)
        // The denied permissions are shown with the localized alert text and a cancel label.
        scope.showForwardToSettingsDialog(deniedList, message, fragment.getString(R.string.common_cancel))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }
}
