/*
 * On click, navigates to the upcoming selection destination through Navigator, using the nav
 * controller found from the clicked view.
 */
package app.torvolix

import android.view.View
import app.nav.Navigator
import app.nav.YoutubeUpcomingSelectionDestination
import androidx.navigation.findNavController

class NavigationClickListener : View.OnClickListener{

    override fun onClick(view: View) {
        Navigator.navigate(view.findNavController(), YoutubeUpcomingSelectionDestination.instance)
    }
}
