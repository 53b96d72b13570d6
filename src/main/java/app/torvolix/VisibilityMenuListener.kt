/*
 * Handles the visibility popup menu for TorvoLixFragment. Each of the three items writes the
 * visibility label followed by that mode's string into the user details view, and sets its own
 * maxResults value on the fragment's setupViewModel.
 */
package app.torvolix

import android.view.MenuItem
import android.widget.PopupMenu
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.torvolix.TorvoLixFragment

class VisibilityMenuListener(val fragment: TorvoLixFragment): PopupMenu.OnMenuItemClickListener{

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when(menuItem.itemId) {
            R.id.privateMode -> {
                // Safe calls skip the label when any binding along the chain is null, but
                // maxResults is still set.
                fragment.binding?.userDetailsView?.binding?.visibilityInfo?.text = fragment.getString(
                    R.string.torvolix_visibility_info) + " " + fragment.getString(R.string.torvolix_private)
                fragment.setupViewModel.maxResults = 3
            }
            R.id.publicMode -> {
                fragment.binding?.userDetailsView?.binding?.visibilityInfo?.text = fragment.getString(
                    R.string.torvolix_visibility_info) + " " + fragment.getString(R.string.torvolix_public)
                fragment.setupViewModel.maxResults = 1
            }
            R.id.unlistedMode -> {
                fragment.binding?.userDetailsView?.binding?.visibilityInfo?.text = fragment.getString(
                    R.string.torvolix_visibility_info) + " " + fragment.getString(R.string.torvolix_unlisted)
                fragment.setupViewModel.maxResults = 2
            }
        }
        // Reports every click as handled, including ids that match no branch.
        return true
    }
}
