/*
 * A click is routed on the kind fixed at construction; any kind but 2 does nothing.
 */
package listeners

import android.view.View
import androidx.navigation.fragment.findNavController
import app.nav.Navigator
import app.nav.OffersDestination
import com.velvetro.swishLive.ui.upsell.UpsellFragment

/**
 * Kind 2: the upsell's Offers button opens the offers screen.
 */
class UpsellOffersClickListener(private val fragment: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            2 -> {
                // The cast throws when kind 2 was paired with anything but an UpsellFragment.
                val upsellFragment = fragment as UpsellFragment
                Navigator.navigate(upsellFragment.findNavController(), OffersDestination)
            }
        }
    }
}
