/*
 * Routes one click to an action chosen by kind: 0 checks and submits a typed setup code, 1 hides
 * positionGroup, shows controlsGroup and recentres the movable view, 2 zooms in an interview
 * studio, and 3 starts the welcome flow for the build flavor. For kind 0 the click passes
 * connectivity and input checks, puts an API chosen by platform into a shared holder and switches
 * to a loading state. It then hands off to a main-thread coroutine in which
 * LoadCodeInformationContinuation finishes the request. Any other kind does nothing.
 */
package app.ui.listeners

import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import android.net.ConnectivityManager
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.ui.codesetup.CodeSetupFragment
import com.velvetro.swishLive.ui.studio.MatchStudioFragment
import com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment
import com.velvetro.swishLive.ui.welcome.WelcomeFragment
import app.nav.DialogHelper
import app.config.EnumFlavor
import app.config.FlavorConfig
import app.welcome.ViewerInfoAlertLambda
import app.welcome.WelcomeResetLambda
import app.welcome.startCustomAuth
import app.youtube.MyTVChainCredentialsApi as CodeApi
import app.youtube.MyTVChainAPI as RemoteCodeApi
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One listener serves several screens. kind picks the branch, and target must be the matching type
 * or the cast throws ClassCastException.
 */
class DispatchingClickListener(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val fragment = target as CodeSetupFragment
                val context = fragment.context
                // A null context, a null ConnectivityManager, or no active and connected network
                // all lead to the internet-error dialog, because the chain is compared with true.
                if (context != null && context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true) {
                    val text: CharSequence? = fragment.binding?.codeInput?.text
                    // isNullOrEmpty lets a code of only spaces through, while a null binding gives
                    // null text and so shows the invalid-code toast.
                    if (!text.isNullOrEmpty()) {
                        val code = fragment.binding?.codeInput?.text.toString()
                        // The continuation reads element only when it runs; for platforms other
                        // than SEF and MYTVCHAIN the holder stays null, bw.a_2.a.b gets a message,
                        // and the request is still launched.
                        val apiHolder = Ref.ObjectRef<CodeApi>()
                        when (fragment.platform) {
                            Platforms.SEF,
                            Platforms.MYTVCHAIN -> apiHolder.element = RemoteCodeApi()
                            else -> bw.a_2.a.b("Can't get the API for this platform.")
                        }
                        // The form hides, progress shows and the button is disabled, so no second
                        // request can start until the continuation calls fragment.resetLoading.
                        fragment.binding?.container?.visibility = View.INVISIBLE
                        fragment.binding?.progressBar?.visibility = View.VISIBLE
                        fragment.binding?.validateButton?.isEnabled = false
                        // lifecycleScope cancels the request when the fragment's lifecycle is
                        // destroyed, and Dispatchers.Main keeps the continuation's view and
                        // navigation work on the main thread.
                        fragment.lifecycleScope.launch(Dispatchers.Main) {
                            LoadCodeInformationContinuation(apiHolder, code, fragment).invokeSuspend()
                        }
                    } else {
                        val toastContext = fragment.context
                        if (toastContext != null) {
                            val string = fragment.getString(R.string.codesetup_invalid_code)
                            Toast.makeText(toastContext, string, Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    val string = fragment.getString(R.string.common_internet_error)
                    DialogHelper.showConfirmDialog(fragment, message = string)
                }
            }
            1 -> {
                val fragment = target as MatchStudioFragment
                // Only the constraint step is guarded, so the groups switch even when the binding
                // lacks movableView or constraintRoot.
                fragment.binding?.positionGroup?.visibility = View.INVISIBLE
                fragment.binding?.controlsGroup?.visibility = View.VISIBLE
                val binding = fragment.binding
                if (binding != null) {
                    val movableView = binding.movableView
                    if (movableView != null) {
                        val containerLayout = binding.constraintRoot
                        if (containerLayout != null) {
                            // drop the view's constraints and anchor it again inside the layout
                            val constraintSet = ConstraintSet()
                            // The new ConstraintSet holds only this view, and tying all four sides
                            // to the parent centres it on both axes, since the default bias is
                            // 0.5.
                            constraintSet.clear(movableView.id)
                            constraintSet.connect(movableView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                            constraintSet.connect(movableView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                            constraintSet.connect(movableView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                            constraintSet.connect(movableView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                            constraintSet.applyTo(containerLayout)
                        }
                    }
                }
            }
            2 -> {
                (target as InterviewStudioFragment).studioInterface.zoomIn()
            }
            3 -> {
                val welcomeFragment = target as WelcomeFragment
                // Flavors other than PRO and VIEWER reach the empty else, so the click does
                // nothing.
                when (FlavorConfig.flavor) {
                    EnumFlavor.PRO -> {
                        // show popup
                        val title = welcomeFragment.getString(R.string.welcome_viewerstreamer_alert_title)
                        // The positive button, labelled streamer, runs WelcomeResetLambda, and the
                        // negative button, labelled viewer, runs ViewerInfoAlertLambda.
                        DialogHelper.showConfirmDialog(
                            welcomeFragment,
                            title = title,
                            message = "",
                            positiveRes = R.string.welcome_viewerstreamer_alert_streamer,
                            negativeRes = R.string.welcome_viewerstreamer_alert_viewer,
                            positiveCompletion = WelcomeResetLambda(welcomeFragment),
                            negativeCompletion = ViewerInfoAlertLambda(welcomeFragment)
                        )
                    }
                    EnumFlavor.VIEWER -> {
                        // Both values are taken before the launch, and the application context is
                        // passed rather than the fragment's own.
                        val context = welcomeFragment.requireContext().applicationContext
                        val activity = welcomeFragment.requireActivity()
                        // Logout and the loading state come first, so the auth flow starts signed
                        // out with progress already showing.
                        welcomeFragment.viewModel.value.logout()
                        welcomeFragment.setLoading(true)
                        welcomeFragment.lifecycleScope.launch {
                            startCustomAuth(
                                welcomeFragment,
                                context,
                                activity
                            )
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
