/*
 * Creates a YouTube live for each stream. resolveUrl builds the broadcast's title and description
 * and asks YoutubeViewModel to create the live at the current resolution. It then records the
 * broadcast id on the current live and returns the ingestion address. start tags the current live
 * with YouTube and the channel, and stop has nothing to release.
 */
package app.live.repository

import android.app.Application
import app.live.viewmodel.LiveViewModel
import app.live.viewmodel.UserViewModel
import app.live.viewmodel.YoutubeViewModel
import app.nav.ErrorResult
import app.nav.SuccessResult
import bw.a_2
import com.google.api.services.youtube.model.LiveStream
import com.velvetro.swishLive.BuildConfig
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.LiveSettings
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.repository.live.LiveRepositoryException

class YoutubeLiveRepository(
    private val youtubeViewModel: YoutubeViewModel,
    private val liveViewModel: LiveViewModel,
    private val userViewModel: UserViewModel
) : LiveSource {
    override fun getPlatform(): Platforms = Platforms.YOUTUBE

    override suspend fun resolveUrl(live: Live): String {
        val title = YoutubeViewModel.buildLiveTitle(live)
        val partnerText = userViewModel.getUser()?.partnerText ?: ""
        val swishText = userViewModel.getUser()?.swishText ?: ""
        // In the "swish" flavor the description is the title, then the partner text on its own
        // line if there is any, then the user's swish text or the bundled label. For example,
        // partner "P" and an empty swish text give "Title\nP\n" followed by the label.
        val description =
            if (BuildConfig.FLAVOR == "swish") {
                val swishLabel =
                    swishText.ifEmpty { youtubeViewModel.getApplication<Application>().resources.getString(R.string.facebook_diffusion_swishlive) }
                val formattedPartnerText = if (partnerText.isNotEmpty()) "\n$partnerText" else ""
                "${YoutubeViewModel.buildLiveTitle(live)}$formattedPartnerText\n$swishLabel"
            } else {
                "Live made with LivApp"
            }
        // Falls back to HIGH when there is no current live or it has no resolution.
        val resolution = liveViewModel.currentLive.value?.streamResolution
            ?: LiveSettings.HIGH
        // A channel must be selected before the live is created, or resolution fails here.
        youtubeViewModel.currentChannelId
            ?: throw LiveRepositoryException("Failed to get the Youtube stream URL: No channel selected", null)
        return when (val result = youtubeViewModel.createLive(title, description, resolution)) {
            is SuccessResult<*> -> {
                val data = result.data as LiveStream
                // The ingest URL is the ingestion address and the stream name joined by a slash.
                val url = data.cdn.ingestionInfo.run { "$ingestionAddress/$streamName" }
                liveViewModel.updateCurrentLive {
                    videoId = youtubeViewModel.currentBroadcast?.id ?: "unknown"
                }
                // The stream name is the stream key, so it is left out of the log
                a_2.a.i("Retrieved url : ${data.cdn.ingestionInfo.ingestionAddress}")
                url
            }

            is ErrorResult -> throw LiveRepositoryException("Failed to get the Youtube stream URL: ${result.message}", null)
            else -> throw LiveRepositoryException("Failed to get the Youtube stream URL: unknown error", null)
        }
    }

    override fun start() {
        liveViewModel.updateCurrentLive {
            pageName = youtubeViewModel.currentBroadcast?.snippet?.channelId ?: "Youtube"
            platform = "youtube"
        }
    }

    override suspend fun stop(): Boolean {
        return true
    }
}
