package app.callbacks3

import android.os.Bundle
import androidx.fragment.app.j0_2
import androidx.lifecycle.y_2
import com.canhub.cropper.CropImageView
import com.google.android.gms.internal.firebase_auth_api.v9_2
import com.velvetro.swishLive.ui.settings.taldevan.TaldeVanFragment
import kotlinx.coroutines.launch

/**
 * A single callback object that can be registered as several listener types.
 * [kind] selects the behaviour where one interface serves more than one caller.
 */
class ForwardingCallback(@JvmField val kind: Int, @JvmField val target: Any) :
    wc.a_2<Any?, Any?>,
    y_2<Any?>,
    androidx.activity.result.b_2<Any?>,
    j0_2 {

    /**
     * Passes the received value on to the target function.
     */
    override fun h(result: Any?) {
        (target as Function1<Any?, Unit>).invoke(result)
    }

    /**
     * Continues a task either with the holder's context or with a new pending task
     * run on the storage executor.
     */
    override fun f(task: wc.g<Any?>): Any? = when (kind) {
        // Kind 0 ignores the task and returns the holder's context directly.
        0 -> (target as ContextHolder).host.context
        else -> {
            // Any other kind must be built with a gh.i_2 target, or this cast throws
            // ClassCastException.
            val imageStorageRef = target as gh.i_2
            val completionSource = wc.h_2<Any?>()
            gh.r.a.execute(gh.e_2(imageStorageRef, completionSource))
            // The caller gets the completion source's task, which was handed to the queued work
            // with the storage reference.
            completionSource.a
        }
    }

    /**
     * Starts the upload of a successfully cropped image for the current user.
     */
    override fun a(result: Any?) {
        val fragment = target as TaldeVanFragment
        val cropResult = result as CropImageView.c_2
        // Only a crop result whose f is null starts an upload; any other result is dropped
        // silently.
        if (cropResult.f == null) {
            // This throws IllegalArgumentException if partner settings or their uuid are missing.
            val uuid = requireNotNull(fragment.userViewModelLazy.value.partnerSettings()?.uuid)
            val viewModel = fragment.taldeVanViewModel()
            val context = fragment.requireContext()
            // A null path becomes an empty string, which is still passed to the upload.
            val path = CropImageView.c_2.a(cropResult, context) ?: ""
            // Use the pending index if one is set, otherwise the current list size.
            val index = viewModel.pendingIndex ?: viewModel.inlays.d()?.size ?: 0
            // Cleared before launching, so the next crop appends at the list size unless an index
            // is set again. For example, with no pending index and 3 inlays, the index is 3.
            viewModel.pendingIndex = null
            v9_2.p(viewModel).launch {
                viewModel.uploadInlay(index, uuid, path)
            }
        }
    }

    /**
     * Forwards a fragment result to the chat fragment.
     */
    override fun b(bundle: Bundle, key: String) =
        im.crisp.client.internal.t.b_2.n0(target as im.crisp.client.internal.t.b_2, key, bundle)
}
