package app.live.repository

import app.live.models.ScheduledLive
import app.live.viewmodel.LiveViewModel
import com.github.kittinunf.fuel.core.FuelError
import com.google.android.gms.internal.auth.c1_2
import com.google.android.gms.internal.firebase_auth_api.k9_2
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.repository.live.LiveRepositoryException
import kotlinx.coroutines.o0_2
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import t8.x_2

class SwishTvLiveRepository(
    private val scheduledLive: ScheduledLive,
    private val liveViewModel: LiveViewModel
) : LiveSource {
    private val firestore = FirebaseFirestore.b()

    override fun getPlatform(): Platforms = Platforms.SWISHTV

    override suspend fun resolveUrl(live: Live): String {
        try {
            // Both values are checked before the write, so a missing one throws
            // IllegalArgumentException and nothing is written.
            val uid = requireNotNull(scheduledLive.uid)
            val livePublishUrl = requireNotNull(scheduledLive.livePublishUrl)
            // await suspends until the task completes, so the URL is returned only after the write
            // succeeds. The start date is in epoch milliseconds.
            firestore.a("ScheduledLives").b(uid).e(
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
        liveViewModel.updateCurrentLive { live ->
            live.platform = "swishliveTV"
            live.pageId = "Unknown"
            live.title = scheduledLive.title
            live.videoId = scheduledLive.uid
        }
    }

    /**
     * Only FuelError is rewrapped; any other exception propagates unchanged. This returns true
     * whenever the request does not throw.
     */
    override suspend fun stop(): Boolean {
        val url =
            "https://cloud-functions.example/dailymotionGetReplaysFromLive-dailymotionGetReplaysFromLive?password=YOUR_PASSWORD&scheduledLiveId=${scheduledLive.uid}&videoId=${scheduledLive.videoId}"
        try {
            withContext(o0_2.b) { k9_2.a(s8.a_2.b.a.c(x_2.POST, url, null), c1_2.f_4) }
        } catch (error: FuelError) {
            throw LiveRepositoryException("Failed to stop SwishLive stream", error)
        }
        return true
    }
}
