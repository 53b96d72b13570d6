/*
 * Runs one of several click actions chosen by kind on a target of the matching type: starting a
 * login from a StayLiveSetupFragment, opening a time capsule, or invoking a plain no-argument
 * function.
 */
package app.ui.staylive

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.live.viewmodel.LoginCoroutine
import app.nav.DialogHelper
import app.nav.ErrorResult
import app.nav.SuccessResult
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.staylivesetup.StayLiveSetupFragment
import com.velvetro.swishLive.ui.studio.NoInlayStudioFragment
import kotlinx.coroutines.launch

class StayLiveClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> with(target as StayLiveSetupFragment) {
                // Context and activity are read before the coroutine suspends, while the fragment
                // is still attached.
                val applicationContext = requireContext().applicationContext
                val activity = requireActivity()

                // lifecycleScope cancels the login when the fragment's lifecycle is destroyed.
                lifecycleScope.launch {
                    when (val result = auth0LoginHelper.startAuth0Login(applicationContext, activity)) {
                        is SuccessResult -> {
                            LoginCoroutine(viewModel, result.data).login()
                        }

                        is ErrorResult -> {
                            // A null error message falls back to the generic error string. Result
                            // types other than success and error are ignored.
                            DialogHelper.showErrorDialogWithDefaults(result.message ?: getString(R.string.common_error), this@with)
                        }

                        else -> {}
                    }
                }
            }
            1 -> with(target as NoInlayStudioFragment) {
                studioInterface.openTimeCapsule()
            }
            else -> (target as () -> Unit).invoke()
        }
    }
}
