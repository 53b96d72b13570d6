/*
 * Reacts to the switch on the Facebook setup screen. Turning it on shows the blocking view at 0.8
 * alpha and sets the mode to Events. Turning it off hides that view, returns the mode to Pages and
 * selects the first tab. Each binding step is null-safe, so when no view is bound only
 * initialTabIndex changes.
 */
package app.ui.listeners2

import android.widget.CompoundButton
import android.view.View
import com.velvetro.swishLive.ui.facebooksetup.FacebookSetupFragment

/**
 * Updates the detail view and the selection mode when the switch changes.
 */

class FacebookTabCheckListener(private val fragment: FacebookSetupFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            fragment.binding?.userDetailsView?.binding?.facebookBlockingView?.visibility =
                View.VISIBLE
            fragment.binding?.userDetailsView?.binding?.facebookBlockingView?.alpha = 0.8f
            fragment.initialTabIndex = FacebookUserDetailPagerAdapter.FacebookPages.Events
        } else {
            fragment.binding?.userDetailsView?.binding?.facebookBlockingView?.visibility =
                View.GONE
            fragment.initialTabIndex = FacebookUserDetailPagerAdapter.FacebookPages.Pages
            // Selecting tab 0 keeps the visible tab in line with the Pages mode that was just set.
            fragment.binding?.userDetailsView?.binding?.facebookPageGroupTab?.let {
                it.selectTab(it.getTabAt(0), true)
            }
        }
    }
}
