/*
 * Routes a click by flag to one of four fragment actions. It casts the stored fragment to the type
 * that flag expects, so a fragment of another type throws ClassCastException on click. Flag 0 buys
 * the yearly package and 1 opens the logo picker or a limit dialog. Flag 2 navigates to platform
 * selection, and any other value opens the remote full screen.
 */
package app.offers

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.config.FlavorConfig
import app.live.viewmodel.ImageSlot
import app.nav.PurchasesHolder
import app.nav.Navigator
import app.nav.StayLivePlatformSelectionDestination
import app.tasks.SwishConfig
import com.velvetro.swishLive.ui.offers.OffersFragment
import com.velvetro.swishLive.ui.settings.taldevan.TaldeVanFragment
import com.velvetro.swishLive.ui.staylivesetup.StayLiveSetupFragment
import com.velvetro.swishLive.ui.studio.NoInlayStudioFragment
import taldevan.LogoCropOptions

class FragmentActionListener(private val fragment: Fragment, private val flag: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (flag) {
            0 -> {
                with(fragment as OffersFragment) {
                    // The non-local return leaves onClick without a purchase when no yearly
                    // package is loaded.
                    purchase(PurchasesHolder.pricing.premiumYearly ?: return)
                }
            }

            1 -> {
                with(fragment as TaldeVanFragment) {
                    val listSize = taldeVanViewModel.logoInlays.value?.size ?: 0

                    // An unset flavor is treated as a null value.
                    if (FlavorConfig.flavor == 0)
                        throw NullPointerException()

                    // Example: with a limit of 3, lists of 0 to 2 logos open the picker and 3 or
                    // more show the dialog; a null list counts as 0.
                    if (listSize < SwishConfig.maxPartnerImages()) {
                        logoPickLauncher.launch(LogoCropOptions.contractOptions())
                    } else {
                        showLimitReachedDialog(ImageSlot.PARTNER_IMAGE)
                    }
                }
            }

            2 -> {
                with(fragment as StayLiveSetupFragment) {
                    Navigator.navigate(findNavController(), StayLivePlatformSelectionDestination)
                }
            }

            else -> {
                with(fragment as NoInlayStudioFragment) {
                    studioInterface.openRemoteFullScreen()
                }
            }
        }
    }
}
