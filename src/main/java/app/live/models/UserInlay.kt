/*
 * Holds mutable, nullable URL lists and single URLs for partner, basket and scoreboard images,
 * serializable with kotlinx.serialization.
 */
package app.live.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so each may be absent when decoding; lists default to empty,
 * strings to null.
 */
@Serializable
data class UserInlay(
    var partnerWallUrls: List<String>? = listOf(),
    var partnersImagesUrlsRaw: List<String>? = listOf(),
    var partnersImagesUrls: List<String>? = listOf(),
    var basketInlayRightUrl: String? = null,
    var basketInlayLeftUrl: String? = null,
    var scoreboardLeftLogoUrl: String? = null,
    var scoreboardRightLogoUrl: String? = null,
    var scoreboardChampionshipLogoUrl: String? = null
) {
    /**
     * The empty companion object lets extension members be declared on UserInlay.Companion.
     */
    companion object
}
