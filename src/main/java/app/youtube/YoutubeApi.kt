/*
 * Wraps the YouTube live-streaming calls as suspend functions that return Result values instead of
 * throwing. Each function builds the request model, runs the blocking execute() on Dispatchers.IO,
 * and on failure logs and returns ErrorResult carrying the exception's localized message. The
 * object holds no state beyond the two kind constants. createBroadcast must run before
 * createLiveStreamAndBind, since the bind step needs the id of an existing broadcast;
 * createTestBroadcast chains createBroadcast and deleteBroadcast.
 */
package app.youtube

import app.nav.ErrorResult
import app.nav.Progress
import app.nav.Result
import app.nav.SuccessResult
import logging.Logger
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.util.DateTime
import com.google.api.services.youtube.YouTube
import com.google.api.services.youtube.model.CdnSettings
import com.google.api.services.youtube.model.Channel
import com.google.api.services.youtube.model.LiveBroadcast
import com.google.api.services.youtube.model.LiveBroadcastContentDetails
import com.google.api.services.youtube.model.LiveBroadcastSnippet
import com.google.api.services.youtube.model.LiveBroadcastStatus
import com.google.api.services.youtube.model.LiveStream
import com.google.api.services.youtube.model.LiveStreamSnippet
import com.google.api.services.youtube.model.MonitorStreamInfo
import com.velvetro.swishLive.models.LiveSettings
import java.io.IOException
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object YoutubeApi {

  /**
   * These kind strings are set on the broadcast and stream models sent to insert.
   */
  const val BROADCAST_KIND = "youtube#liveBroadcast"
  const val STREAM_KIND = "youtube#liveStream"

  /**
   * privacyStatusPos maps 1 to public and 2 to unlisted; any other value, including 0, negatives
   * or the 3 passed by createTestBroadcast, yields private.
   */
  suspend fun createBroadcast(yt: YouTube, description: String, title: String, privacyStatusPos: Int): Result<LiveBroadcast> {
    try {
      // Scheduled to start five seconds from now
      val startTime = Date(System.currentTimeMillis() + 5000)

      val broadcastSnippet = LiveBroadcastSnippet().apply {
        this.title = title
        this.description = description
        this.scheduledStartTime = DateTime(startTime)
      }

      val monitorStream = MonitorStreamInfo().apply {
        this.enableMonitorStream = false
      }

      // Auto start and auto stop let the broadcast follow the bound stream's video without
      // separate transition calls.
      val details = LiveBroadcastContentDetails().apply {
        this.monitorStream = monitorStream
        this.enableAutoStart = true
        this.enableAutoStop = true
      }

      val broadcastStatus = LiveBroadcastStatus().apply {
        this.privacyStatus = when (privacyStatusPos) { 1 -> "public" 2 -> "unlisted" else -> "private" }
      }

      val broadcast = LiveBroadcast().apply {
        kind = BROADCAST_KIND
        snippet = broadcastSnippet
        status = broadcastStatus
        contentDetails = details
      }

      val output: LiveBroadcast = withContext(Dispatchers.IO) {
        // The part list is one entry holding a comma-separated string, so snippet, contentDetails
        // and status are all written and returned.
        yt.liveBroadcasts().insert(listOf("snippet,contentDetails,status"), broadcast).execute()
      }

      // The returned broadcast carries the server-assigned id that createLiveStreamAndBind takes
      // as broadcastId and deleteBroadcast reads.
      return SuccessResult(output)
    } catch (e: GoogleJsonResponseException) {
      // details can be null, so the safe call prints the word null for the code in that case.
      val error = "createBroadcast : GoogleJsonResponseException code: ${e.details?.code} : ${e.localizedMessage}"
      Logger.b(error)
      return ErrorResult(null, e.localizedMessage)
    } catch (e: IOException) {
      Logger.b("IOException: %s", e.localizedMessage)
      return ErrorResult(null, e.localizedMessage)
    } catch(t: Throwable) {
      Logger.b("Throwable: %s", t.localizedMessage)
      return ErrorResult(null, t.localizedMessage)
    }
  }

  /**
   * Resolution comes from liveSettings.quality, while frame rate and ingestion type are fixed at
   * 30fps and rtmp.
   */
  suspend fun createLiveStreamAndBind(broadcastId: String, yt: YouTube, liveSettings: LiveSettings, title: String): Result<LiveStream> {
    try {
      val streamSnippet = LiveStreamSnippet().apply {
        this.title = title
      }

      val cdn = CdnSettings().apply {
        this.resolution = liveSettings.quality
        this.frameRate = "30fps"
        this.ingestionType = "rtmp"
      }

      val stream = LiveStream().apply {
        this.kind = STREAM_KIND
        this.snippet = streamSnippet
        this.cdn = cdn
      }

      // Insert and bind run in order inside one IO block; if bind throws, the stream already
      // inserted stays on the account and the function still returns ErrorResult.
      val output = withContext(Dispatchers.IO) {
        val outStream: LiveStream = yt.liveStreams().insert(listOf("snippet,cdn"), stream).execute()
        // The bind response is discarded; the function returns the inserted stream rather than the
        // updated broadcast.
        yt.liveBroadcasts().bind(broadcastId, listOf("id,contentDetails")).setStreamId(outStream.id).execute()
        outStream
      }

      return SuccessResult(output)
    } catch (e: GoogleJsonResponseException) {
      val error = "createLiveStreamAndBind: GoogleJsonResponseException code: ${e.details?.code} : ${e.localizedMessage}"
      Logger.b(error)
      return ErrorResult(null, e.localizedMessage)
    } catch (e: IOException) {
      Logger.b("createLiveEvent : $e")
      return ErrorResult(null, e.localizedMessage)
    } catch (t: Throwable) {
      Logger.b("createLiveEvent : $t")
      return ErrorResult(null, t.localizedMessage)
    }
  }

  suspend fun deleteBroadcast(yt: YouTube, broadcast: LiveBroadcast): Result<Unit> {
    try {
      withContext(Dispatchers.IO) {
        // Only broadcast.id is read, so any broadcast object carrying a valid id will do.
        yt.liveBroadcasts().delete(broadcast.id).execute()
      }
      return SuccessResult(Unit)
    } catch (e: GoogleJsonResponseException) {
      val error = "deleteBroadcast : GoogleJsonResponseException code: ${e.details?.code} : ${e.localizedMessage}"
      Logger.b(error)
      return ErrorResult(null, e.localizedMessage)
    } catch (e: IOException) {
      Logger.b("deleteBroadcast : " + e.localizedMessage)
      return ErrorResult(null, e.localizedMessage)
    } catch (e: Throwable) {
      Logger.b("deleteBroadcast : " + e.localizedMessage)
      return ErrorResult(null, e.localizedMessage)
    }
  }

  suspend fun getChannels(yt: YouTube): Result<List<Channel>> {
    try {
      val channelsResponse = withContext(Dispatchers.IO) {
        // setMine(true) limits the list to channels owned by the authorized account.
        yt.channels().list(listOf("snippet", "status"))
          .setMine(true).execute()
      }

      // A null items list gives ErrorResult "No channels found", but an empty list is still
      // returned as success.
      return channelsResponse.items?.let {
        SuccessResult(it)
      } ?: ErrorResult("", "No channels found")
    } catch (e: GoogleJsonResponseException) {
      Logger.b("Error get channels : $e")
      return ErrorResult("", e.localizedMessage)
    } catch (e: Exception) {
      Logger.b("Error get channels : $e")
      return ErrorResult("", e.localizedMessage)
    }
  }

  suspend fun getLiveStream(yt: YouTube, streamId: String?): Result<LiveStream> {
    try {
      val output: LiveStream = withContext(Dispatchers.IO) {
        // A null streamId becomes an empty id list; if the response has no items, first() throws
        // and the Throwable branch returns ErrorResult.
        yt.liveStreams().list(listOf("snippet,cdn,status"))
          .setId(listOfNotNull(streamId)).execute().items.first()
      }
      return SuccessResult(output)
    } catch (e: GoogleJsonResponseException) {
      val error = "getLiveStream: GoogleJsonResponseException code: ${e.details?.code} : ${e.localizedMessage}"
      Logger.b(error)
      return ErrorResult(null, e.localizedMessage)
    } catch (e: IOException) {
      Logger.b("getLiveStream : $e")
      return ErrorResult(null, e.localizedMessage)
    } catch (first: Throwable) {
      Logger.b("getLiveStream : $first" )
      return ErrorResult(null, first.localizedMessage)
    }
  }

  suspend fun getUpcomingBroadcasts(yt: YouTube): Result<MutableList<LiveBroadcast>> {
    try {
      val output = withContext(Dispatchers.IO) {
        // Only broadcasts of type event in the upcoming state are requested.
        yt.liveBroadcasts().list(listOf("snippet", "contentDetails", "status"))
          .setBroadcastStatus("upcoming").setBroadcastType("event").execute()
      }
      Logger.a("getUpcomingBroadcasts : ${output.items}")
      // A null item list reads as no upcoming broadcast.
      return SuccessResult(output.items ?: mutableListOf())
    } catch (e: GoogleJsonResponseException) {
      val error = "getUpcomingBroadcasts : GoogleJsonResponseException code: ${e.details?.code} : ${e.localizedMessage}"
      Logger.b(error)
      return ErrorResult(null, e.localizedMessage)
    } catch (e: IOException) {
      Logger.b("getUpcomingBroadcasts : " + e.localizedMessage)
      return ErrorResult(null, e.localizedMessage)
    } catch (e: Throwable) {
      Logger.b("getUpcomingBroadcasts : " + e.localizedMessage)
      return ErrorResult(null, e.localizedMessage)
    }
  }

  // Creates a throwaway broadcast and deletes it again.
  suspend fun createTestBroadcast(api: YouTube): Result<Unit> {
    // Passing 3 makes the throwaway broadcast private.
    val res = createBroadcast(api, "Example Broadcast Test", "Example Broadcast", 3)
    // A Progress result throws IllegalStateException, which nothing here catches, so it reaches
    // the caller.
    val broadcast = when(res) {
      is Progress -> throw IllegalStateException()
      is ErrorResult -> {
        return ErrorResult(null, res.message)
      }
      is SuccessResult -> {
        res.data
      }
    }
    // Deletion runs only after a successful create and uses the broadcast returned by the server.
    val res2 = deleteBroadcast(api, broadcast)
    return when(res2) {
      is Progress -> throw IllegalStateException()
      is ErrorResult -> {
        // The inner return leaves the function directly with the delete error message.
        return ErrorResult(null, res2.message)
      }
      is SuccessResult -> {
        SuccessResult(Unit)
      }
    }
  }

}
