/*
 * Acts on the item chosen in an image-slot dialog from TeamsSettingsFragment. Item 0 opens the
 * cropper for the slot. Item 1 launches deletion of the slot's logo for the current user in the
 * logo view model's scope. Item 2 dismisses the dialog, and any other index does nothing.
 */
package app.teams.ui

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import app.live.viewmodel.deleteLogoAction
import app.live.viewmodel.ImageSlot
import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment
import kotlinx.coroutines.launch

class InlayTypeDialogClickListener(
    private val fragment: TeamsSettingsFragment,
    private val inlayType: ImageSlot
) : DialogInterface.OnClickListener {

    override fun onClick(
        dialogInterface : DialogInterface,
        i : Int
    ) {
        val fragment = fragment
        val inlayType = inlayType

        when (i) {
            0 -> {
                fragment.launchCropper(inlayType)
            }
            1 -> {
                // Without a current user or uuid, no delete is launched and the click throws
                // instead.
                fragment.sessionViewModel.getUser()?.uuid?.also {
                    val logoViewModel = fragment.logoViewModel
                    logoViewModel.viewModelScope.launch {
                        logoViewModel.deleteLogoAction(inlayType, it)
                    }
                }?: run {
                   throw IllegalArgumentException("Required value was null.")
                }
            }
            2 -> {
                dialogInterface.dismiss()
            }
        }
    }
}
