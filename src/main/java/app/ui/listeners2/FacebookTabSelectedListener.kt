/*
 * Keeps the view pager and the selection mode in step with the page and group tabs. Each selection
 * moves the pager to the tab's position. The mode follows the tab only while it is not Events.
 */
package app.ui.listeners2

import com.google.android.material.tabs.TabLayout
import com.velvetro.swishLive.ui.facebooksetup.FacebookSetupFragment

/**
 * Event handler for tab selection.
 */

class FacebookTabSelectedListener(private val fragment: FacebookSetupFragment) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab) {
        // Not implemented
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        fragment.binding?.userDetailsView?.binding?.facebookPageGroupViewPager?.setCurrentItem(tab.position)
        // In Events mode, a tab change still moves the pager but leaves the mode as Events;
        // positions other than 0 and 1 never change the mode.
        if (fragment.initialTabIndex == FacebookUserDetailPagerAdapter.FacebookPages.Events)
            return
        when (tab.position) {
            0 -> {
                fragment.initialTabIndex = FacebookUserDetailPagerAdapter.FacebookPages.Pages
            }
            1 -> {
                fragment.initialTabIndex = FacebookUserDetailPagerAdapter.FacebookPages.Groups
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // Not implemented
    }
}
