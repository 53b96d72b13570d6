/*
 * Supplies two pages of CapsulesDetailsFragment, each pointed at a folder from StorageFolders:
 * position 0 lists the matches folder and any other position lists the capsules folder. getItem
 * builds a new fragment on every call and sets directoryPath before returning it.
 */
package app.ui.actions

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.velvetro.swishLive.ui.capsules.CapsulesDetailsFragment
import app.video.StorageFolders

class CapsulesPagerAdapter(context: Context, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    val pageCounts = StorageFolders(context)

    override fun getCount(): Int {
        return 2
    }

    override fun getItem(position: Int): Fragment {
        val fragment = CapsulesDetailsFragment()
        val folders = this.pageCounts
        if (position == 0) {
            fragment.directoryPath = folders.getMatchsFolderPath().toString()
        } else {
            fragment.directoryPath = folders.getCapsulesFolderPath().toString()
        }
        return fragment
    }
}
