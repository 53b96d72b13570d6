package update

import app.nav.LogTags
import com.google.android.gms.tasks.OnFailureListener

/**
 * The update check failed: it is logged, and the app goes on.
 */
class UpdateFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        bw.a_2.a.j(LogTags.TAG)
        bw.a_2.a.b("checkForUpdate : $e")
    }
}
