package taldevan

import android.content.DialogInterface
import app.live.viewmodel.ImageSlot
import com.velvetro.swishLive.ui.settings.taldevan.TaldeVanFragment

/**
 * Options dialog of one partner logo or wall: 0 replaces the image at [index] through the cropper, 1 deletes it,
 * 2 dismisses.
 */
class InlayTypeDialogListener(
    private val fragment: TaldeVanFragment,
    private val index: Int,
    private val inlayType: ImageSlot
) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        val viewModel = fragment.taldeVanViewModel
        when (i) {
            0 -> {
                // The next crop result replaces this slot instead of being appended.
                viewModel.selectedIndex = index
                if (inlayType == ImageSlot.PARTNER_WALL) {
                    fragment.wallPickLauncher.launch(WallCropOptions.contractOptions())
                } else {
                    fragment.logoPickLauncher.launch(LogoCropOptions.contractOptions())
                }
            }
            1 -> viewModel.deleteInlay(inlayType, index)
            2 -> dialogInterface.dismiss()
        }
    }
}
