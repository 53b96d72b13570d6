/*
 * Responds to a missing storage write permission. When Android says a rationale should be shown,
 * it only shows a long toast saying the write permission was denied. Otherwise it shows a confirm
 * dialog whose positive answer opens the app's settings screen through OpenAppSettingsAction.
 */
package app.editor

import android.Manifest
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.velvetro.swishLive.R
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.widgets.BooleanCallbackHolder
import ly.img.android.pesdk.ui.widgets.ConfirmDialog

class PermissionRationaleAction(private val activity: EditorActivity) : () -> Unit {
    override fun invoke() {
        activity.let {
            // This returns false both before any request and after the user chose not to be asked
            // again, so both cases take the settings-dialog route.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    it,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                Toast.makeText(
                    it,
                    it.getString(R.string.pesdk_editor_write_permission_denied),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                ConfirmDialog(it).let { confirm ->
                    confirm.listener = BooleanCallbackHolder(OpenAppSettingsAction(it))
                    confirm.show(
                        it.rootView,
                        it.getString(R.string.pesdk_editor_goto_settings_title),
                        it.getString(R.string.pesdk_editor_goto_settings_message),
                        it.getString(R.string.pesdk_editor_goto_settings_ok),
                        it.getString(R.string.pesdk_editor_goto_settings_cancel)
                    )
                }
            }
        }
    }
}
