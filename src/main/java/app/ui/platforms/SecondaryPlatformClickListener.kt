/*
 * Routes a click on a secondary platform row to its setup screen, always passing the arguments
 * bundle the adapter built for that row.
 */
package app.ui.platforms

import android.os.Bundle
import android.view.View
import androidx.navigation.findNavController
import app.nav.CodeSetupDestination
import app.nav.Navigator
import app.nav.StayLiveSetupDestination
import com.velvetro.swishLive.models.Platforms
import logging.Logger

class SecondaryPlatformClickListener(
    private val platform: Platforms,
    private val arguments: Bundle
) : View.OnClickListener {

    /**
     * Platforms not matched below only log an error and do not navigate.
     */
    override fun onClick(view: View) {
        when (platform) {
            // Two platforms share the code-setup destination. The bundle's platform value is what
            // tells that screen which one was chosen.
            Platforms.SEF -> Navigator.navigate(
                view.findNavController(),
                CodeSetupDestination.CODE_SETUP,
                arguments
            )

            Platforms.MYTVCHAIN -> Navigator.navigate(
                view.findNavController(),
                CodeSetupDestination.CODE_SETUP,
                arguments
            )

            Platforms.STAYLIVE -> Navigator.navigate(
                view.findNavController(),
                StayLiveSetupDestination.instance,
                arguments
            )

            else -> Logger.error("Not supposed to happened.")
        }
    }
}
