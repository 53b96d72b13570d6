/*
 * Handles clicks for three kinds of views, chosen by kind, with value cast to whatever that kind
 * needs. Kind 0 opens the setup screen for a Platforms value, kind 1 starts a baseball studio
 * preview, and any other kind edits a team-settings league logo.
 */
package app.ui.platforms

import android.view.View
import androidx.navigation.findNavController
import app.live.viewmodel.ImageSlot as TeamImageType
import app.nav.FacebookSetupDestination
import app.nav.LiveScheduledDestination
import app.nav.Navigator
import app.nav.RtmpSetupDestination
import app.nav.TwitchSetupDestination
import app.nav.TorvoLixDestination
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.ui.studio.baseball.BaseballStudioFragment
import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment
import logging.Logger

class PlatformClickListener(
    private val kind: Int,
    private val value: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // This is the kind PrimaryPlatformAdapter passes for each row.
                val platform = value as Platforms
                // Each listed platform has its own destination. A platform outside these five only
                // logs an error, and the click does nothing.
                when (platform) {
                    Platforms.FACEBOOK -> Navigator.navigate(
                        view.findNavController(),
                        FacebookSetupDestination.instance
                    )

                    Platforms.YOUTUBE -> Navigator.navigate(
                        view.findNavController(),
                        TorvoLixDestination.INSTANCE
                    )

                    Platforms.RTMP -> Navigator.navigate(
                        view.findNavController(),
                        RtmpSetupDestination.RTMP_SETUP
                    )

                    Platforms.SWISHTV -> Navigator.navigate(
                        view.findNavController(),
                        LiveScheduledDestination.LIVE_SCHEDULED
                    )

                    Platforms.TWITCH -> Navigator.navigate(
                        view.findNavController(),
                        TwitchSetupDestination.instance
                    )

                    else -> Logger.error("Not supposed to happened.")
                }
            }

            1 -> (value as BaseballStudioFragment).studioInterface.startPreview()

            else -> {
                val fragment = value as TeamsSettingsFragment
                val imageType = TeamImageType.LEAGUE_LOGO
                // The league logo goes straight to the cropper when thirdLogo is null. Once a logo
                // is set, the user is shown options first.
                if (fragment.logoViewModel.thirdLogo == null) {
                    fragment.launchCropper(imageType)
                } else {
                    fragment.showLogoOptionsDialog(imageType)
                }
            }
        }
    }
}
