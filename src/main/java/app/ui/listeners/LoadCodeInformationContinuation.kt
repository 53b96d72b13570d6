package app.ui.listeners

import com.velvetro.swishLive.ui.codesetup.CodeSetupFragment
import kotlin.jvm.internal.Ref
import app.nav.DialogHelper
import app.nav.ErrorResult
import app.nav.Navigator
import app.nav.Result
import app.nav.ElreRixDestination
import app.nav.SuccessResult
import app.youtube.MyTVChainCredentialsApi as CodeApi
import app.youtube.SwishCodeProviderResult as CodeProviderResult
import app.live.repository.FixedUrlLiveRepository
import app.live.repository.MyTvChainSource as StreamUrlLiveRepository
import androidx.navigation.fragment.findNavController
import com.velvetro.swishLive.R

/**
 * Finishes the code-setup click. When apiHolder holds no API, or the result is neither success nor
 * error, only the loading state is reset.
 */
class LoadCodeInformationContinuation(
    private val apiHolder: Ref.ObjectRef<CodeApi>,
    private val code: String,
    private val fragment: CodeSetupFragment
) {
    suspend fun invokeSuspend() {
        val apiResult: Result<*>? = apiHolder.element?.fetchCredentials(code)
        if (apiResult is SuccessResult) {
            val loginResult = apiResult.data as CodeProviderResult
            // The key follows the server URL after one slash, as the RTMP setup joins them.
            val fullUrl = loginResult.streamURL.let { if (it.endsWith("/")) it else "$it/" } + loginResult.streamKey

            // load the repository
            val logger = bw.a_2.a
            logger.a("Stream on $fullUrl")
            fragment.viewModel.value.reset()
            val platform = fragment.platform
            val viewModel = fragment.viewModel
            // This switch uses ordinals, so reordering Platforms changes which repository gets
            // attached. Only ordinals 4 and 5 attach one.
            when (platform.ordinal) {
                4 -> viewModel.value.attachRepository(FixedUrlLiveRepository(viewModel.value, fullUrl))
                5 -> viewModel.value.attachRepository(StreamUrlLiveRepository(viewModel.value, fullUrl))
                else -> {
                    logger.b("Can't get the repository for this platform.")
                }
            }

            // finish
            Navigator.navigate(fragment.findNavController(), ElreRixDestination.SPORT_CHOICE)
        } else if (apiResult is ErrorResult) {
            // Display error in popup
            bw.a_2.a.b("Error ${apiResult.message}")
            // The API's message goes only to the log. The user sees the generic invalid-code text.
            val string = fragment.getString(R.string.codesetup_invalid_code)
            DialogHelper.showConfirmDialog(
                fragment,
                message = string,
            )
        }
        // Every outcome, including no result, ends the loading state.
        fragment.resetLoading()
    }
}
