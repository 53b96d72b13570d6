package partner

import android.view.View
import androidx.fragment.app.Fragment
import app.live.models.PermissionRequests
import app.live.models.PermissionType
import callbacks2.ActivityCallbackHandler
import callbacks2.DemoModeHandler
import com.permissionx.guolindev.PermissionX
import com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment

/**
 * kind 3 (welcome's test button): asks for the studio permissions, then DemoModeHandler opens the
 * sport choice in demo mode. kind 2 (the interview studio's exit button) leaves the studio.
 */
class PartnerWallClickListener(private val fragment: Fragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> (fragment as InterviewStudioFragment).studioInterface.exitStudio()
            3 -> PermissionX.init(fragment)
                .permissions(PermissionRequests.getPermissions(PermissionType.STUDIO).toList())
                .onForwardToSettings(ActivityCallbackHandler(fragment))
                .request(DemoModeHandler(fragment))
        }
    }
}
