/*
 * Prepares a scheduled SwishTV broadcast. resolveUrl checks the scheduled live's id and publish
 * address, records in Firestore that the live has started, then returns the address. start fills
 * the current live's metadata from the same scheduled live. stop asks a cloud function for the
 * replays of the scheduled live and its video.
 */
package app.live.repository

import app.live.models.ScheduledLive
import app.live.viewmodel.LiveViewModel
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.coroutines.awaitByteArrayResponse
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.repository.live.LiveRepositoryException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class SwishTvLiveRepository(
    private val scheduledLive: ScheduledLive,
    private val liveViewModel: LiveViewModel
) : LiveSource {
    /**
     * Default Firestore instance, taken once per repository.
     */
    private val firestore = FirebaseFirestore.getInstance()

    override fun getPlatform(): Platforms = Platforms.SWISHTV

    override suspend fun resolveUrl(live: Live): String {
        try {
            // Both values are checked before the write, so a live with no publish address is never
            // marked as started. A null here surfaces as "LivePublishUrl is null".
            val uid = requireNotNull(scheduledLive.uid)
            val livePublishUrl = requireNotNull(scheduledLive.livePublishUrl)
            // The address is returned only after this update completes, and a failed write becomes
            // a LiveRepositoryException.
            firestore.collection("ScheduledLives").document(uid).update(
                mapOf(
                        "liveStarted" to true,
                        "liveStartedDate" to System.currentTimeMillis()
                )
            ).await()
            return livePublishUrl
        } catch (error: IllegalArgumentException) {
            throw LiveRepositoryException("LivePublishUrl is null", error)
        } catch (error: Exception) {
            throw LiveRepositoryException("Error updating document", error)
        }
    }

    override fun start() {
        liveViewModel.updateCurrentLive {
            platform = "swishliveTV"
            pageId = "Unknown"
            title = scheduledLive.title
            videoId = scheduledLive.uid
        }
    }

    override suspend fun stop(): Boolean {
        val url =
            // The functions' host is a setting (a stand-in server's address), the project's by default.
            "${System.getProperty("swishlive.cloudfunctions.url") ?: "https://cloud-functions.example"}/dailymotionGetReplaysFromLive-dailymotionGetReplaysFromLive?password=YOUR_PASSWORD&scheduledLiveId=${scheduledLive.uid}&videoId=${scheduledLive.videoId}"
        try {
            // The request runs on the IO dispatcher and its response is not read, so any call that
            // does not throw counts as a successful stop.
            withContext(Dispatchers.IO) { Fuel.post(url).awaitByteArrayResponse() }
        } catch (error: FuelError) {
            throw LiveRepositoryException("Failed to stop SwishLive stream", error)
        }
        return true
    }
}
