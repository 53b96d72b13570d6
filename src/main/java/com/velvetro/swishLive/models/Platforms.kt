/*
 * Lists the streaming destinations, each with a display string, and maps each one to Android
 * string and drawable resource ids. getPlatform turns a display string back into an entry and
 * falls back to UNKNOWN. Two helpers split the entries into main and secondary groups.
 */
package com.velvetro.swishLive.models

import androidx.annotation.Keep
import com.velvetro.swishLive.R

@Keep
enum class Platforms(val value: String) {
    FACEBOOK("Facebook"),
    YOUTUBE("Youtube"),
    RTMP("RTMP"),
    SWISHTV("SwishLive TV"),
    SEF("Sport En France"),
    MYTVCHAIN("MyTVChain"),
    STAYLIVE("Staylive"),
    TWITCH("Twitch"),
    UNKNOWN("");

    companion object {
        /**
         * Matches the exact, case-sensitive display string, so "youtube" or any other unlisted
         * text yields UNKNOWN.
         */
        fun getPlatform(value: String): Platforms = when (value) {
            FACEBOOK.value -> FACEBOOK
            YOUTUBE.value  -> YOUTUBE
            RTMP.value     -> RTMP
            SEF.value      -> SEF
            SWISHTV.value  -> SWISHTV
            MYTVCHAIN.value      -> MYTVCHAIN
            STAYLIVE.value -> STAYLIVE
            TWITCH.value   -> TWITCH
            else           -> UNKNOWN
        }

        /**
         * SWISHTV and UNKNOWN belong to neither group.
         */
        fun mainPlatforms(): Array<Platforms> = arrayOf(YOUTUBE, TWITCH, FACEBOOK, RTMP)
        fun secondaryPlatforms(): Array<Platforms> = arrayOf(SEF, MYTVCHAIN, STAYLIVE)
    }

    /**
     * Returns a string resource id; UNKNOWN gets 0 instead of an id.
     */
    fun description(): Int {
        return when (this) {
            FACEBOOK -> R.string.home_platformselection_facebook_description
            YOUTUBE  -> R.string.home_platformselection_youtube_description
            RTMP     -> R.string.home_platformselection_rtmp_description
            SWISHTV  -> R.string.home_platformselection_swishplatform_description
            // SEF and MYTVCHAIN share one description string.
            SEF, MYTVCHAIN -> R.string.home_platformselection_sef_description
            STAYLIVE -> R.string.home_platformselection_staylive_description
            TWITCH   -> R.string.home_platformselection_twitch_description
            else     -> 0
        }
    }

    /**
     * Returns a drawable id; UNKNOWN gets 0 instead of an id.
     */
    fun image(): Int {
        return when (this) {
            FACEBOOK   -> R.drawable.ic_logo_facebook
            YOUTUBE    -> R.drawable.ic_logo_youtube
            RTMP       -> R.drawable.ic_logo_rmtp
            SEF        -> R.drawable.ic_sef_logo
            SWISHTV    -> R.drawable.ic_logo_swishlivetv
            MYTVCHAIN  -> R.drawable.ic_mytvchain
            STAYLIVE   -> R.drawable.ic_logo_staylive
            TWITCH     -> R.drawable.ic_logo_twitch
            else       -> 0
        }
    }
}
