/*
 * Handles a click by flag. Flag 0 hides an offers fragment's purchase, price and footer views and
 * shows its call-to-action group. Flag 1 opens the wall picker on a TaldeVanFragment unless the
 * wall limit is reached. Other flags do nothing.
 */
package app.offers

import android.view.View
import androidx.fragment.app.Fragment
import app.config.FlavorConfig
import app.live.viewmodel.ImageSlot
import app.tasks.SwishConfig
import com.velvetro.swishLive.ui.offers.OffersFragment
import com.velvetro.swishLive.ui.settings.taldevan.TaldeVanFragment
import taldevan.WallCropOptions

class InlayClickListener(private val fragment: Fragment, private val flag: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (flag) {
            0 -> {
                with(fragment as OffersFragment) {
                    // Nothing changes when the binding is null. INVISIBLE keeps the hidden views'
                    // layout space, unlike GONE.
                    binding?.apply {
                        purchaseView?.visibility = View.INVISIBLE
                        pricesGroup?.visibility = View.INVISIBLE
                        footerView?.visibility = View.INVISIBLE
                        ctaGroup?.visibility = View.VISIBLE
                    }
                }
            }

            1 -> {
                with(fragment as TaldeVanFragment) {
                    // A null wall list counts as 0, so the picker opens whenever the limit is
                    // above 0.
                    val listSize = taldeVanViewModel.wallInlays.value?.size ?: 0

                    // An unset flavor is treated as a null value.
                    if (FlavorConfig.flavor == 0)
                        throw NullPointerException()

                    val maxWalls = SwishConfig.maxPartnerWalls()
                    // The picker opens below the configured wall limit. From that limit on, a limit dialog is shown.
                    if (listSize < maxWalls) {
                        wallPickLauncher.launch(WallCropOptions.contractOptions())
                    } else {
                        showLimitReachedDialog(ImageSlot.PARTNER_WALL)
                    }
                }
            }
        }
    }
}
