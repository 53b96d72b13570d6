/*
 * Deletes a slot's logo through the repository, publishing upload-style states to logoState, and
 * on success clears the view model's matching logo field.
 */
package app.live.viewmodel

import app.nav.ErrorResult
import app.nav.SuccessResult

internal suspend fun InlayViewModel.deleteLogoAction(slot: ImageSlot, logoKey: String) {

    // With no stored URL for this slot and key, returns without touching logoState.
    val uri = repository.getScoreboardLogoUrl(slot, logoKey) ?: return

    logoState.value = ImageUpload(UploadState.UPLOADING, imageUrl = uri, inlayType = slot)

    val result = repository.deleteLogo(logoKey, slot, uri)

    if (result is SuccessResult) {

        // Only the team and league slots have a field to clear; the partner slots clear nothing.
        when(slot) {
            ImageSlot.PARTNER_IMAGE -> {

            }
            ImageSlot.PARTNER_WALL -> {

            }
            ImageSlot.LOGO_BOTTOM_LEFT -> {

            }
            ImageSlot.TEAM_A_LOGO -> {
                mainLogo = null
            }
            ImageSlot.TEAM_B_LOGO -> {
                secondLogo = null
            }
            ImageSlot.LEAGUE_LOGO -> {
                thirdLogo = null
            }
        }

        val image = ImageUpload(UploadState.SUCCESS, imageUrl = uri, inlayType = slot)

        logoState.value = image
    }

    // A result that is neither success nor error leaves the state at UPLOADING.
    if (result is ErrorResult) {
        val image = ImageUpload(UploadState.ERROR, imageUrl = uri, inlayType = slot)

        logoState.value = image
    }
}
