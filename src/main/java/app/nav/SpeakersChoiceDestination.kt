/*
 * Navigation target for the speakers choice fragment, with no preset arguments.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object SpeakersChoiceDestination : NavDestination<Bundle?>(R.id.speakersChoiceFragment, null)
