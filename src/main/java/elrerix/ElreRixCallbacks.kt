package elrerix

import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.sportselection.ElreRixFragment

/** Implements several single-method callbacks; each one casts [target] to the object it works on. */
class ElreRixCallbacks(val target: Any) : ForwardToSettingsCallback {

    override fun onForwardToSettings(scope: ForwardScope, permissions: List<String>) {
        val fragment = target as ElreRixFragment

        scope.showForwardToSettingsDialog(permissions,
               fragment.getString(R.string.swishstudio_permission_alert_settings),
               fragment.getString(R.string.common_cancel))
    }
}
