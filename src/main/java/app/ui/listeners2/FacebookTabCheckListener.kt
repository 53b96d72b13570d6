package app.ui.listeners2

import android.widget.CompoundButton
import android.view.View
import com.velvetro.swishLive.ui.facebooksetup.FacebookSetupFragment

/**
 * Updates the detail view and the selection mode when the switch changes.
 */

class FacebookTabCheckListener(private val fragment: FacebookSetupFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Checked switches to Events: the detail view is shown but dimmed to 0.8 alpha.
        if (isChecked) {
            fragment.binding?.detailView?.binding?.root?.visibility =
                View.VISIBLE
            fragment.binding?.detailView?.binding?.root?.alpha = 0.8f
            fragment.initialTabIndex = FacebookUserDetailPagerAdapter.FacebookPages.Events
        } else {
            fragment.binding?.detailView?.binding?.root?.visibility =
                View.GONE
            // Unchecking returns to Pages and reselects the first tab so tab and mode agree.
            fragment.initialTabIndex = FacebookUserDetailPagerAdapter.FacebookPages.Pages
            fragment.binding?.detailView?.binding?.tabLayout?.let {
                it.k(it.getTabAt(0), true)
            }
        }
    }
}
