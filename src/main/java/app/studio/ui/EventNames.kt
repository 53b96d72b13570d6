package app.studio.ui

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The analytics events the app logs, by number: 1 a purchase, 3 a sign-up, 4 the app's start, 6 an
 * offer shown to a user without a subscription.
 */
object EventNames {
    fun toEventName(event: Int): String = when (event) {
        1 -> FirebaseAnalytics.Event.PURCHASE
        3 -> FirebaseAnalytics.Event.SIGN_UP
        4 -> FirebaseAnalytics.Event.APP_OPEN
        6 -> FirebaseAnalytics.Event.VIEW_PROMOTION
        else -> "event_$event"
    }
}
