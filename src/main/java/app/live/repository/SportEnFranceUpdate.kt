/*
 * Function object that tags a Live with platform sportEnFrance and an Unknown page id.
 */
package app.live.repository

import com.velvetro.swishLive.models.Live

object SportEnFranceUpdate: (Live) -> Unit {
    override fun invoke(live: Live) {
        live.pageId = "Unknown"
        live.platform = "sportEnFrance"
    }
}
