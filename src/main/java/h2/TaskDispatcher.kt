package h2

import android.view.View
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.assetsloader.AssetsLoaderFragment

/**
 * Kind 4: the assets loader has finished; the progress gives way to the check mark and Next can
 * be tapped.
 */
class TaskDispatcher(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                val fragment = target as AssetsLoaderFragment
                fragment.binding?.let {
                    it.progressBar.visibility = View.GONE
                    it.icon.visibility = View.VISIBLE
                    it.title.text = fragment.getString(R.string.assets_loading_done)
                    it.actionButton.isEnabled = true
                }
            }
        }
    }
}
