/*
 * Manages a user's uploaded images ("inlays") in SwishFirebase storage and keeps the user's record
 * pointing at them. An upload stores the new file, writes its URL into the record, and only then
 * removes the file it replaced, so the record never points at a file that is already gone. Partner
 * images and walls are ordered URL lists read from the user fetched through UserRepository. Each
 * operation turns a SwishResultException from any step into an ErrorResult with its message.
 */
package app.data

import app.live.viewmodel.ImageSlot
import app.nav.ErrorResult
import app.nav.Result
import app.nav.SuccessResult
import app.nav.SwishFirebase
import app.util.getOrThrow
import com.velvetro.swishLive.utils.SwishResultException

class InlayRepository(private val service: UserRepository) {
    suspend fun uploadLogo(userId: String, slot: ImageSlot, path: String): Result<String> =
        try {
            // Read before storing because the update below overwrites it; for slots that
            // getScoreboardLogoUrl does not map it is null, so nothing is removed.
            val existingUrl = getScoreboardLogoUrl(slot, userId)

            val storedStr = SwishFirebase.storeInlay(slot, path).getOrThrow()
            SwishFirebase.updateUserInlay(userId, slot, storedStr).getOrThrow()
            // The result of removing the previous image is not checked
            existingUrl?.let { SwishFirebase.deleteInlay(slot, it) }

            SuccessResult(storedStr)
        } catch (e: SwishResultException) {
            ErrorResult(null, e.message)
        }

    suspend fun uploadPartnerLogo(
        userId: String,
        index: Int,
        path: String
    ): Result<List<String>> = try {
        val user = service.getUser(userId).getOrThrow()
        // getOrNull gives null when index is past the end, so an upload that appends removes no
        // old file.
        val existingUrl = user?.inlay?.partnersImagesUrlsRaw?.getOrNull(index)

        val storedStr = SwishFirebase.storeInlay(ImageSlot.PARTNER_IMAGE, path).getOrThrow()
        val updatedList = (user?.inlay?.partnersImagesUrlsRaw?.toMutableList() ?: mutableListOf()).apply {
            // With two URLs, index 1 overwrites the second, while index 5 appends a third at
            // position 2 rather than at 5.
            if (index < size) set(index, storedStr) else add(storedStr)
        }

        SwishFirebase.updateUserInlay(userId, ImageSlot.PARTNER_IMAGE, ArrayList(updatedList)).getOrThrow()
        existingUrl?.let { SwishFirebase.deleteInlay(ImageSlot.PARTNER_IMAGE, it) }
        SuccessResult(updatedList)
    } catch (e: SwishResultException) {
        ErrorResult(null, e.message)
    }

    /**
     * Same sequence as uploadPartnerLogo, applied to the partnerWallUrls list.
     */
    suspend fun uploadWall(
        userId: String,
        index: Int,
        path: String
    ): Result<List<String>> = try {
        val user = service.getUser(userId).getOrThrow()
        val existingUrl = user?.inlay?.partnerWallUrls?.getOrNull(index)

        val storedStr = SwishFirebase.storeInlay(ImageSlot.PARTNER_WALL, path).getOrThrow()
        val updatedList = (user?.inlay?.partnerWallUrls?.toMutableList() ?: mutableListOf()).apply {
            if (index < size) set(index, storedStr) else add(storedStr)
        }

        SwishFirebase.updateUserInlay(userId, ImageSlot.PARTNER_WALL, ArrayList(updatedList)).getOrThrow()
        existingUrl?.let { SwishFirebase.deleteInlay(ImageSlot.PARTNER_WALL, it) }
        SuccessResult(updatedList)
    } catch (e: SwishResultException) {
        ErrorResult(null, e.message)
    }

    suspend fun deleteLogo(userId: String, slot: ImageSlot, path: String): Result<Unit> =
        try {
            // The file is removed before the slot is cleared, so if removal fails the record is
            // left unchanged.
            SwishFirebase.deleteInlay(slot, path).getOrThrow()
            SwishFirebase.updateUserInlay(userId, slot, null).getOrThrow()
            SuccessResult(Unit)
        } catch (e: SwishResultException) {
            ErrorResult(null, e.message)
        }

    suspend fun deletePartnerLogo(userId: String, index: Int, path: String): Result<List<String>> =
        try {
            // The file is chosen by the caller's path, not by index; the list is then re-read and
            // the entry at index removed, shifting later entries down by one.
            SwishFirebase.deleteInlay(ImageSlot.PARTNER_IMAGE, path).getOrThrow()

            val user = service.getUser(userId).getOrThrow()
            val updatedList = (user?.inlay?.partnersImagesUrlsRaw?.toMutableList() ?: mutableListOf()).apply {
                removeAt(index)
            }

            SwishFirebase.updateUserInlay(userId, ImageSlot.PARTNER_IMAGE, ArrayList(updatedList)).getOrThrow()
            SuccessResult(updatedList)
        } catch (e: SwishResultException) {
            ErrorResult(null, e.message)
        }

    /**
     * Same sequence as deletePartnerLogo, applied to partnerWallUrls.
     */
    suspend fun deleteWall(userId: String, index: Int, path: String): Result<List<String>> =
        try {
            SwishFirebase.deleteInlay(ImageSlot.PARTNER_WALL, path).getOrThrow()

            val user = service.getUser(userId).getOrThrow()
            val updatedList = (user?.inlay?.partnerWallUrls?.toMutableList() ?: mutableListOf()).apply {
                removeAt(index)
            }

            SwishFirebase.updateUserInlay(userId, ImageSlot.PARTNER_WALL, ArrayList(updatedList)).getOrThrow()
            SuccessResult(updatedList)
        } catch (e: SwishResultException) {
            ErrorResult(null, e.message)
        }

    /**
     * Any slot other than the three scoreboard logos, or a missing user or inlay, yields null; the
     * user fetch is not caught here, so a failure propagates to the caller.
     */
    suspend fun getScoreboardLogoUrl(slot: ImageSlot, userId: String): String? {
        val user = service.getUser(userId).getOrThrow()

        return when(slot) {
            ImageSlot.TEAM_A_LOGO -> user?.inlay?.scoreboardLeftLogoUrl
            ImageSlot.TEAM_B_LOGO -> user?.inlay?.scoreboardRightLogoUrl
            ImageSlot.LEAGUE_LOGO -> user?.inlay?.scoreboardChampionshipLogoUrl
            else -> null
        }
    }
}
