package cl

import android.view.View
import app.crop.ResultCallbackAdapter
import app.live.models.PermissionRequests
import app.live.models.PermissionType
import com.permissionx.guolindev.PermissionX
import com.velvetro.swishLive.ui.sportselection.ElreRixFragment
import elrerix.ElreRixCallbacks

/**
 * Kind 0: the sport choice's Next asks for the studio permissions; a permission refused for good
 * sends the user to the settings, and the result goes to ResultCallbackAdapter.onResult.
 */
class ClickActionWrapper(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = target as ElreRixFragment
                PermissionX.init(fragment)
                    .permissions(*PermissionRequests.getPermissions(PermissionType.STUDIO))
                    .onForwardToSettings(ElreRixCallbacks(fragment))
                    .request(ResultCallbackAdapter(fragment))
            }
        }
    }
}
