package app.nav

import android.app.Activity
import android.content.IntentSender

class UpdateListener(
    val updateManager: je.b_2,
    val activity: Activity
) :
    (je.a_2) -> Unit {
    /**
     * Does nothing unless both checks pass.
     */
    override fun invoke(appUpdateInfo: je.a_2) {
        if (appUpdateInfo.a == 2 && appUpdateInfo.a(je.c_2.c()) != null) {
            try {
                updateManager.b(appUpdateInfo, activity)
            } catch (e: IntentSender.SendIntentException) {
                val tree = bw.a_2.a
                tree.j(LogTags.TAG)
                tree.b("checkForUpdate : $e")
            }
        }
    }
}
