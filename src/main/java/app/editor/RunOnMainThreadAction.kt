/*
 * Wraps the editor in a PermissionRationaleAction and passes it to ThreadUtils.e each time it is
 * invoked.
 */
package app.editor

import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.utils.ThreadUtils

class RunOnMainThreadAction(private val activity: EditorActivity) : () -> Unit {
    override fun invoke() {
        ThreadUtils.e(PermissionRationaleAction(activity))
    }
}
