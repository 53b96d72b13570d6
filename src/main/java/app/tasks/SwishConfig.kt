/*
 * Holds variant-dependent limits and flags in a companion object, along with a listener event
 * whose invoke does nothing. The variant checks compare fixed strings, while the partner image
 * limit reads the build flavor.
 */
package app.tasks

import com.velvetro.swishLive.BuildConfig

import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet

class SwishConfig(eventInfo: AnalyticsListener.EventTime, task: Any) : ListenerSet.Event<AnalyticsListener> {

    // Nothing is reported to the listener.
    override fun invoke(listener: AnalyticsListener) {
    }

    companion object {
        // The checks below compare the current variant ("swish") with the known variants.

        @JvmStatic
        fun getRetryLimit(): Int {
            // The first comparison holds, so 5 is returned.
            if ("swish" == "swish" || "swish" != "staylive") {
                return 5
            }
            return 10
        }

        @JvmStatic
        fun isSwishEnabled(): Boolean {
            // The first branch matches, so this returns true; isSwishActive below works the same
            // way.
            return when {
                "swish" == "swish" -> true
                "swish" == "staylive" -> false
                else -> false
            }
        }

        @JvmStatic
        fun isSwishActive(): Boolean {
            return when {
                "swish" == "swish" -> true
                "swish" == "staylive" -> false
                else -> false
            }
        }

        @JvmStatic
        fun checkSwish() {
            when {
                "swish" == "swish" -> {}
                "swish" == "staylive" -> {}
            }
        }

        @JvmStatic
        fun typeName(number: Int): String = when (number) {
            // Maps 1..4 to "TYPE_0".."TYPE_3", so 3 gives "TYPE_2". Any other number gives the
            // text "null", not a null reference.
            1 -> "TYPE_0"
            2 -> "TYPE_1"
            3 -> "TYPE_2"
            4 -> "TYPE_3"
            else -> "null"
        }

        @JvmStatic
        fun toByteCode(number: Int): Byte = when (number) {
            // Maps 1..4 to bytes 0..3, in step with typeName; any other number throws
            // NullPointerException.
            1 -> 0.toByte()
            2 -> 1.toByte()
            3 -> 2.toByte()
            4 -> 3.toByte()
            else -> throw NullPointerException()
        }

        @JvmStatic
        fun concat(prefix: String, suffix: String): String = StringBuilder(prefix).append(suffix).toString()

        /**
         * Partner logos a user may upload: the flavour's count.
         */
        @JvmStatic
        fun maxPartnerImages(): Int = when (BuildConfig.FLAVOR) {
            "swish" -> 5
            "staylive" -> 3
            else -> 3
        }

        /**
         * Partner walls a user may upload, whatever the flavour.
         */
        @JvmStatic
        fun maxPartnerWalls(): Int = 20
    }
}
