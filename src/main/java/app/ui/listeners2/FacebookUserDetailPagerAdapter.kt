package app.ui.listeners2

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.live.models.FacebookGroup
import app.live.models.FacebookPage
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.facebooksetup.FacebookPageGroupFragment

/**
 * The two tabs of the Facebook detail view: the user's pages, then the groups they administer.
 * Each tab is a FacebookPageGroupFragment that reads its list when its view is created, so every
 * notifyDataSetChanged rebuilds the tabs with the current lists.
 */
class FacebookUserDetailPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Where the live goes: a page (Pages), a group (Groups), or the user's own profile (Events).
     */
    enum class FacebookPages { Pages, Groups, Events }

    var pages: List<FacebookPage> = emptyList()
    var groups: List<FacebookGroup> = emptyList()

    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment {
        val fragment = FacebookPageGroupFragment()
        when (position) {
            0 -> {
                fragment.selectionState = 1
                fragment.pages = pages
            }
            else -> {
                fragment.selectionState = 2
                fragment.groups = groups
            }
        }
        return fragment
    }

    override fun getItemPosition(item: Any): Int = POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence =
        context.getString(if (position == 0) R.string.facebooksetup_tab_pages else R.string.facebooksetup_tab_groups)
}
