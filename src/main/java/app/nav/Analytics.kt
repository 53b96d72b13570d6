/*
 * Sends analytics events to Firebase by turning an integer code into a name through EventNames,
 * with no event parameters.
 */
package app.nav

import app.studio.ui.EventNames
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvetro.swishLive.SwishApplication

object Analytics {
    val firebase: FirebaseAnalytics =
        FirebaseAnalytics.getInstance(SwishApplication.instance.applicationContext)

    fun logEvent(event: Int) {
        firebase.logEvent(EventNames.toEventName(event), null)
    }
}
