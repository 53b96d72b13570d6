/*
 * Opens the secondary platform list from the clicked view's nav controller with no arguments, and
 * holds no state.
 */
package app.ui.platforms

import android.view.View
import androidx.navigation.findNavController
import app.nav.Navigator
import app.nav.SecondaryPlatformDestination

class PlatformSelectionClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        Navigator.navigate(
            view.findNavController(),
            SecondaryPlatformDestination.SECONDARY_PLATFORM
        )
    }
}
