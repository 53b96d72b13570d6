package app.ui.listeners

import com.velvetro.swishLive.ui.codesetup.CodeSetupFragment
import kotlin.jvm.internal.Ref
import app.nav.DialogHelper
import app.nav.ErrorResult
import app.nav.Navigator
import app.nav.Result
import app.nav.ElreRixDestination
import app.nav.SuccessResult
import api.CodeApi
import api.CodeProviderResult
import helpers.UrlBuilder
import app.live.repository.FixedUrlLiveRepository
import repositories.StreamUrlLiveRepository
import com.velvetro.swishLive.R

/**
 * Finishes the code-setup click. When apiHolder holds no API, or the result is neither success nor
 * error, nothing happens.
 */
class LoadCodeInformationContinuation(
    private val apiHolder: Ref.ObjectRef<CodeApi>,
    private val code: String,
    private val fragment: CodeSetupFragment
) {
    suspend fun invokeSuspend() {
        val apiResult: Result? = apiHolder.element?.fetchCredentials(code)
        if (apiResult is SuccessResult) {
            val loginResult = apiResult.data as CodeProviderResult
            val fullUrl = UrlBuilder.build(loginResult.streamURL, loginResult.streamKey)

            // load the repository
            val logger = bw.a_2.a
            logger.a("Stream on $fullUrl")
            CodeSetupFragment.getViewModel(fragment).reset()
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
            Navigator.navigate(e.d_2.h(fragment), ElreRixDestination.SPORT_CHOICE)
            fragment.resetLoading()
        } else if (apiResult is ErrorResult) {
            // Display error in popup
            bw.a_2.a.b("Error ${apiResult.message}")
            // The API's message goes only to the log. The user sees the generic invalid-code text.
            val string = fragment.getString(R.string.codesetup_invalid_code)
            DialogHelper.showConfirmDialog(
                fragment,
                message = string,
            )
            fragment.resetLoading()
        }
    }
}
