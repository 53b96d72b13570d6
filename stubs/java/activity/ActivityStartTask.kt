// Stand-in for the editor SDK's start of an activity for a result on behalf of the editor (e.g. the gallery picker).
package activity

import android.content.Intent
import app.editor.BaseEditorActivity

class ActivityStartTask(
    private val host: BaseEditorActivity,
    private val callback: BaseEditorActivity.ActivityResultCallback,
    private val intent: Intent
) : Runnable {
    override fun run() {
        host.startActivityForResult(intent, callback)
    }
}
