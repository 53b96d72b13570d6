/*
 * Holds a YouTube client and exposes channel, upcoming-broadcast and live-stream lookups as
 * LiveData. Each lookup first posts Progress and then posts the API result. youTubeClient must be
 * assigned before any call. The launching getters throw inside their coroutine when it is null,
 * while createLive returns an ErrorResult instead. createLive creates a broadcast, then creates a
 * stream bound to it, keeping the broadcast in currentBroadcast. Access-token validity is checked
 * against stored preferences.
 */
package app.live.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.nav.ErrorResult
import app.nav.PreferenceKey
import app.nav.PreferenceStore
import app.nav.Progress
import app.nav.Result
import app.nav.SuccessResult
import app.youtube.YoutubeApi
import app.torvolix.YoutubeCredentialsManager
import com.google.api.services.youtube.YouTube
import com.google.api.services.youtube.model.Channel
import com.google.api.services.youtube.model.LiveBroadcast
import com.google.api.services.youtube.model.LiveStream
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.LiveSettings
import kotlinx.coroutines.launch

class YoutubeViewModel(application: Application) : AndroidViewModel(application) {

   var youTubeClient: YouTube? = null

   var currentBroadcast: LiveBroadcast? = null

   var currentChannelId: String? = null

   val repository by lazy { YoutubeCredentialsManager() }

   /**
    * Passed as the last argument to createBroadcast.
    */
   var maxResults = 1

   val channelsLiveData = MutableLiveData<Result<List<Channel>>>()

   val accessTokenState = MutableLiveData<Result<Boolean>>()

   val broadcastsLiveData = MutableLiveData<Result<List<LiveBroadcast>>>()

   val streamLiveData = MutableLiveData<Result<LiveStream>>()

   fun getYoutubeChannels() {
      viewModelScope.launch {
         channelsLiveData.value = Progress()
         // The exception is thrown after Progress has been posted and is not caught in this
         // coroutine.
         val youTubeClient = youTubeClient ?: throw Exception("Youtube client not initialized")
         channelsLiveData.value = YoutubeApi.getChannels(youTubeClient)
      }
   }

   fun getUpcomingBroadcast() {
      viewModelScope.launch {
         broadcastsLiveData.value = Progress()
         val youTubeClient = youTubeClient ?: throw Exception("Youtube client not initialized")
         val upComingBroadcasts = YoutubeApi.getUpcomingBroadcasts(youTubeClient)
         broadcastsLiveData.value = upComingBroadcasts
      }
   }

   fun getLiveStream(channelId: String) {
      viewModelScope.launch {
         streamLiveData.value = Progress()
         val youTubeClient = youTubeClient ?: throw Exception("Youtube client not initialized")
         streamLiveData.value = YoutubeApi.getLiveStream(youTubeClient, channelId)
      }
   }

   suspend fun createLive(
         title: String,
         description: String,
         liveSettings: LiveSettings
   ): Result<LiveStream> {
      val youTubeClient = youTubeClient ?: return ErrorResult(message = "Youtube client not initialized")

      // Description is passed before title.
      val result = YoutubeApi.createBroadcast(youTubeClient, description, title, maxResults)

      return when (result) {
         is SuccessResult -> {
            val createdBroadcast = result.data

            // Set once the broadcast exists, even if the stream step below then fails.
            currentBroadcast = createdBroadcast

            val streamResult = YoutubeApi.createLiveStreamAndBind(
                  createdBroadcast.id,
                  youTubeClient,
                  liveSettings,
                  title
            )
            // Converts the stream step's result to Result<LiveStream>. Any result that is neither
            // success nor error, such as Progress, becomes an ErrorResult wrapping
            // IllegalStateException.
            when (streamResult) {
               is SuccessResult -> SuccessResult(streamResult.data)
               is ErrorResult -> ErrorResult(message = streamResult.message)
               else -> ErrorResult(IllegalStateException())
            }
         }
         is ErrorResult -> ErrorResult(message = result.message)
         else -> ErrorResult(IllegalStateException())
      }
   }


   /**
    * Returns whatever TestUserChannelCoroutine builds from this view model and the channel id.
    */
   suspend fun testUserChannel(channelId: String) = TestUserChannelCoroutine(this, channelId)

   fun hasValidAccessToken(): Boolean {
      val pref = repository.credentialStore
      // Expiration is read as epoch milliseconds. Missing preferences or a missing key both give
      // 0.
      val expirationTime = PreferenceStore.getPreferences()?.getLong(
            "youtubeAccessTokenExpiration", 0
      ) ?: 0L
      val accessToken = PreferenceStore.getString(PreferenceKey.YOUTUBE_ACCESS_TOKEN)
      // A missing expiration (0) counts as expired
      val isAccessTokenExpired = expirationTime == 0L || expirationTime <= System.currentTimeMillis()
      // Both conditions must hold: a future expiration with an empty token gives false, and a
      // non-empty token with expiration 0 also gives false.
      return !isAccessTokenExpired && accessToken.isNotEmpty()
   }

   companion object {

      /**
       * Title is the live's title, then a newline, then "teamA VS teamB". A null title leaves the
       * result starting with the newline.
       */
      fun buildLiveTitle(live: Live): String {
         // With sport fixed to "acme", the first branch of the when is the one taken.
         val sport = "acme"
         val liveTitle = when (sport) {
            "acme" -> (live.title ?: "") +
                  "\n" +
                  "${live.liveDetails.teamAName} VS ${live.liveDetails.teamBName}"
            else -> "Live"
         }
         // Keeps at most 99 characters, so a 120-character title is cut to its first 99.
         return liveTitle.take(99)
      }
   }
}
