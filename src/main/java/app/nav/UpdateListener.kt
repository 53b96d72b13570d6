/*
 * Acts on Play app update info. It starts the immediate update flow from the given activity only
 * when an update is available and the immediate type is allowed. In every other case, such as no
 * update or only a flexible one, it does nothing. If the flow cannot be started, the
 * SendIntentException is passed to bw.a_2.a under LogTags.TAG instead of being thrown.
 */
package app.nav

import android.app.Activity
import android.content.IntentSender
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

class UpdateListener(
    val updateManager: AppUpdateManager,
    val activity: Activity
) :
    (AppUpdateInfo) -> Unit {
    override fun invoke(appUpdateInfo: AppUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
            appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))
        ) {
            try {
                // Request code 0 is the code that the activity's result callback receives for this
                // flow.
                updateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 0)
            } catch (e: IntentSender.SendIntentException) {
                val tree = bw.a_2.a
                tree.j(LogTags.TAG)
                tree.b("checkForUpdate : $e")
            }
        }
    }
}
