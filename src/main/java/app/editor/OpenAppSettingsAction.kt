/*
 * On a true answer, opens the system app-details settings screen for the editor's own package,
 * where permissions can be granted by hand; false does nothing.
 */
package app.editor

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import ly.img.android.pesdk.ui.activity.EditorActivity

class OpenAppSettingsAction(private val activity: EditorActivity) : (Boolean) -> Unit {
    override fun invoke(gotoSettings: Boolean) {
        if (gotoSettings) {
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", activity.packageName, null)
            }
            activity.startActivity(intent)
        }
    }
}
