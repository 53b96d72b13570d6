/*
 * Activity result contract that launches an editor activity, VideoEditorActivity unless another
 * class is given. The SettingsList goes under BUNDLE inside a SETTINGS_LIST bundle extra, the
 * layout BaseEditorActivity.initStateHandler reads. On return it wraps the result intent, or
 * builds a canceled result when none came back.
 */
package app.editor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import extras.IntentExtras
import app.state.SettingsList
import settings.SettingsState as VideoSettingsList
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.VideoEditorActivity
import sourcetypes.EditorType

class EditorResultContract(
    val activityClass: Class<out EditorActivity>? = null
) : ActivityResultContract<SettingsList, EditorSDKResult>() {

    override fun createIntent(context: Context, input: SettingsList): Intent {
        val activity = VideoLaunchParams(
            intent = Intent(context, activityClass ?: VideoEditorActivity::class.java)
        )
        // Removing before putting guarantees exactly one SETTINGS_LIST extra on the intent.
        activity.intent.removeExtra("SETTINGS_LIST")

        val bundle = Bundle().apply {
            putParcelable("BUNDLE", input)
        }
        activity.intent.putExtra("SETTINGS_LIST", bundle)

        return activity.intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): EditorSDKResult {
        // A null intent becomes a result marked CANCELED_BY_SYSTEM with product VESDK, a new video
        // settings list and the IS_IMGLY_RESULT extra set.
        return if (intent == null) {
            val status = EditorSDKResult.Status.CANCELED_BY_SYSTEM
            val result = EditorSDKResult(Intent().apply {
                putExtra("IS_IMGLY_RESULT", true)
            })
            result.f = false
            IntentExtras.putExtra(result.a, result.e.d, EditorSDKResult.Status::class, status)
            IntentExtras.putExtra(result.a, result.b.d, EditorType::class, EditorType.VESDK)
            IntentExtras.putExtra(result.a, result.g_3.d, SettingsList::class, VideoSettingsList())
            result
        } else {
            EditorSDKResult(intent)
        }
    }

}
