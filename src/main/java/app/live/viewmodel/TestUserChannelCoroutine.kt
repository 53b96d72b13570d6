package app.live.viewmodel

import android.content.Context
import logging.Logger
import app.nav.ErrorResult
import app.nav.Progress
import app.nav.SuccessResult
import kotlinx.coroutines.delay
import app.youtube.YoutubeApi
import com.velvetro.swishLive.SwishApplication

/**
 * Checks whether the supplied YouTube channel may create broadcasts, either via an
 * allow-list in shared preferences or a test broadcast call.
 *
 * The channel id is added to the allow-list on success so subsequent calls skip the
 * test broadcast. Updates [accessTokenState] with progress, success, or error.
 *
 * @param channelId The YouTube channel to verify.
 */
internal suspend fun TestUserChannelCoroutine(viewModel: YoutubeViewModel, channelId: String) = with(viewModel) {
    // Results are written to accessTokenState, the same state that logout sets to
    // SuccessResult(false).
    val testUserChannelResult = accessTokenState

    try {
        val youtubeClient = youTubeClient
            ?: throw IllegalStateException("Youtube client not initialized")
        val prefs = SwishApplication.appContext.getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)
        // Ids are stored joined by commas. If the preferences object is null, an empty list is
        // used.
        val allowedChannels = prefs?.getString("youtubeAllowedChannel", "")?.split(",")?.toMutableList() ?: mutableListOf()
        // An allowed channel skips both the delay and the test broadcast, and reports success at
        // once.
        if (allowedChannels.contains(channelId)){
            Logger.info("By pass test user channel")
            testUserChannelResult.value = SuccessResult(true)
            return@with
        }
        testUserChannelResult.value = Progress()

        // Wait before requesting the test broadcast
        delay(2000)
        val result =
                YoutubeApi.createTestBroadcast(
                    youtubeClient,
                )

        if (result is SuccessResult) {
            // Update the user preferences
            allowedChannels.add(channelId)
            val prefs = SwishApplication.appContext.getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)
            prefs?.edit()?.let { editor ->
                editor.putString("youtubeAllowedChannel", allowedChannels.joinToString(","))
                // commit writes synchronously, so the id is saved before success is reported.
                editor.commit()
            }

            testUserChannelResult.value = SuccessResult(true)
        }

        if (result is ErrorResult) {
            testUserChannelResult.value = ErrorResult(message = result.message)
            Logger.error(result.message)
        }

        if (result is Progress) {
        }
    } catch (e: IllegalStateException) {
        // Only IllegalStateException is caught, for example when there is no client. Other
        // exceptions reach the caller.
        testUserChannelResult.value = ErrorResult(message = e.message)
    }
}
