/*
 * Serializable, mutable holder for one user's profile, branding and overlay settings, whose fields
 * all start as null except inlay, which starts as a fresh UserInlay.
 */
package app.live.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the Kotlin class name, labels this type in encoded data, so renaming the
 * class leaves the stored form intact while editing the name breaks decoding of existing data.
 * Since every property has a default, keys missing on decode fall back to null or a new UserInlay.
 */
@Serializable
@SerialName("com.velvetro.swishLive.models.SwishUser")
data class PartnerSettings (
    var displayName: String? = null,
    var status: String? = null,
    var mail: String? = null,
    var uuid: String? = null,
    var partnerText: String? = null,
    var swishText: String? = null,
    var phone: String? = null,
    var creationDate: Long? = null,
    var delay: Int? = null,
    var languageCode: String? = null,
    var registration: String? = null,
    var customAppLogoUrl: String? = null,
    var customSpeakerBackgroundUrl: String? = null,
    var hasWhiteMarking: Boolean? = null,
    var inlay: UserInlay? = UserInlay(),
    var plan: String? = null,
    var withCustomOverlay: String? = null,
    var withSwishliveOverlay: Boolean? = null
) {
    // Text form is labelled with the serialized class name.
    override fun toString(): String =
        "SwishUser(displayName=$displayName, status=$status, mail=$mail, uuid=$uuid, " +
            "partnerText=$partnerText, swishText=$swishText, phone=$phone, creationDate=$creationDate, " +
            "delay=$delay, languageCode=$languageCode, registration=$registration, " +
            "customAppLogoUrl=$customAppLogoUrl, customSpeakerBackgroundUrl=$customSpeakerBackgroundUrl, " +
            "hasWhiteMarking=$hasWhiteMarking, inlay=$inlay, plan=$plan, " +
            "withCustomOverlay=$withCustomOverlay, withSwishliveOverlay=$withSwishliveOverlay)"
}
