/*
 * Routes a click by `kind`. 0 selects ultra-high quality on a speed-test fragment, 1 flips the
 * match studio timer, 2 runs `owner` as a no-argument function, and any other kind passes `owner`
 * and the view to `b_2.l0`; an `owner` of the wrong type throws on the cast.
 */
package listeners

import android.view.View
import com.velvetro.swishLive.ui.speedtest.SpeedTestFragment
import com.velvetro.swishLive.ui.studio.MatchStudioFragment
import im.crisp.client.internal.u.b_2

class ClickHandler(
    val kind: Int, val owner: Any?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when {
            (kind == 0) -> ((owner as SpeedTestFragment).selectUltraHighQuality())
            (kind == 1) -> {
                val fragment = owner as MatchStudioFragment
                // Sends the inverse of the toggle's activated state to the view model; a null link
                // anywhere in the chain skips it.
                fragment.binding?.timerButton?.binding?.timerToggle
                    ?.let { toggle ->
                        fragment.viewModel.setTimerActive(!toggle.isActivated)
                    }
                return
            }
            (kind == 2) -> (owner as Function0<Unit>).invoke()
            else -> b_2.l0(owner as b_2?, v)
        }
    }
}
