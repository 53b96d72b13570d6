/*
 * Adapts one object to four callback interfaces: in onActivityResult the integer type picks the
 * branch, while onChanged, invoke and accept each cast target to one fixed type. The casts are
 * unchecked, so a mismatched target or argument throws ClassCastException.
 */
package app.callbacks

import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import app.live.viewmodel.LogoUploadJob
import app.permissions.PermissionCallbackAction
import callbacks2.PlayerErrorHolder
import com.canhub.cropper.CropImageView
import com.google.android.gms.internal.firebase_auth_api.v9_2
import com.permissionx.guolindev.request.InvisibleFragment
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment
import listeners.ListenerQueue
import logging.Logger
import reactive.Consumer
import util.CloseableUtils

/**
 * Shared callback; [type] selects what an activity result does, and [target] is the object it works on.
 */
class DispatchCallback(
    val type: Int,
    val target: Any
) : ListenerQueue.Event<Any?>, ActivityResultCallback<Any?>, Observer<Any?>, Consumer<Any?> {
    override fun onActivityResult(result: Any?) {
        // Type 2 handles a permission result map; every other type is treated as a logo crop
        // result.
        when (type) {
            2 -> {
                val fragment = target as InvisibleFragment
                @Suppress("UNCHECKED_CAST")
                fragment.n0(PermissionCallbackAction(fragment, result as Map<String, Boolean>))
            }
            else -> {
                val fragment = target as TeamsSettingsFragment
                val cropResult = result as CropImageView.c_2
                // Throws IllegalArgumentException if no logo type is pending; the type is cleared
                // before the crop outcome is checked, so a failed crop also drops it.
                val typeToChange = requireNotNull(fragment.getLogoViewModel().logoTypeToChange)
                fragment.getLogoViewModel().logoTypeToChange = null
                val completeException = cropResult.f
                if (completeException == null) {
                    // Throws IllegalArgumentException when there is no user or the user has no
                    // uuid.
                    val uuid: String = requireNotNull(fragment.sessionViewModel.value.getUser()?.uuid)
                    // A missing URI is passed on as an empty string.
                    val uri: String = CropImageView.c_2.a(cropResult, fragment.requireContext()) ?: ""
                    val logoViewModel = fragment.getLogoViewModel()
                    CloseableUtils.launchJob(v9_2.p(logoViewModel), null, 0, LogoUploadJob(logoViewModel, uri, typeToChange, uuid, null), 3)
                    // Returning here keeps a successful crop from reaching the error log below.
                    return
                }
                Logger.instance.logError(completeException)
            }
        }
    }

    /**
     * Each observed value must be an Int camera id.
     */
    override fun onChanged(value: Any?) {
        (target as BaseStudioFragment).getDisplayStudioInterface().setCameraId(value as Int)
    }

    override fun invoke(listener: Any?) {
        (listener as com.google.android.exoplayer2.w_2.c_2).onPlayerErrorChanged((target as PlayerErrorHolder).playerError)
    }

    override fun accept(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as (Any?) -> Unit).invoke(value)
    }
}
