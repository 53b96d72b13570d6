/*
 * Dispatches a click by action. Action 0 buys the monthly package on an offers fragment, and 1
 * runs a login inside a setup fragment's lifecycle scope. Any other action does nothing.
 */
package app.offers

import app.live.viewmodel.LoginCoroutine
import app.nav.SuccessResult
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.nav.PurchasesHolder
import com.velvetro.swishLive.ui.offers.OffersFragment
import com.velvetro.swishLive.ui.staylivesetup.StayLiveSetupFragment
import kotlinx.coroutines.launch

class FragmentClickListener(private val fragment: Fragment, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                with(fragment as OffersFragment) {
                    purchase(PurchasesHolder.pricing.premiumMonthly ?: return)
                }
            }

            1 -> {
                with(fragment as StayLiveSetupFragment) {
                    // Context and activity are taken before the coroutine starts, while the
                    // fragment is attached; requireContext and requireActivity throw otherwise.
                    val applicationContext = requireContext().applicationContext
                    val activity = requireActivity()
                    lifecycleScope.launch {
                        val result = auth0LoginHelper.startAuth0Login(applicationContext, activity)
                        // Only a SuccessResult goes on to login with its data; any other result
                        // ends the coroutine.
                        if (result is SuccessResult) LoginCoroutine(viewModel, result.data).login()
                    }
                }
            }
        }
    }
}
