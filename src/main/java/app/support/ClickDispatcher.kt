package app.support

import android.view.View
import androidx.navigation.fragment.findNavController
import app.nav.Navigator
import app.nav.UpsellDestination
import com.velvetro.swishLive.ui.assetsloader.AssetsLoaderFragment

/**
 * Kind 0: the assets loader's Next, which opens the upsell screen once the assets are loaded.
 */
class ClickDispatcher(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = target as AssetsLoaderFragment
                Navigator.navigate(fragment.findNavController(), UpsellDestination)
            }
        }
    }
}
