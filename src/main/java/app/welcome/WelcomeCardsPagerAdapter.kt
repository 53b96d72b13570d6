/*
 * Gives the welcome pager one new WelcomeFragmentCard per WelcomeCard, each set to the card at its
 * position; the page count is the list size and every title is empty.
 */
package app.welcome

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.velvetro.swishLive.ui.welcome.WelcomeFragmentCard

class WelcomeCardsPagerAdapter(fm: FragmentManager, val welcomeCards: List<WelcomeCard>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        val frag = WelcomeFragmentCard()
        frag.item = welcomeCards[position]
        return frag
    }

    override fun getCount(): Int {
        return welcomeCards.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }
}
