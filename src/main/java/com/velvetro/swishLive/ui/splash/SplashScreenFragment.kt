/*
 * Shows the splash layout, asks the splash view model to fetch the user and routes on the result.
 * The observer on splashViewModel.results is attached before fetchUserIfNecessary is called, and
 * every result is handled in it. A success stores the PartnerSettings in the activity-scoped
 * UserViewModel and opens BottomNavDestination. An error either opens a dialog or goes straight to
 * WelcomeDestination through navigateToNextScreen.
 */
package com.velvetro.swishLive.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import ui.splash.SplashViewModel
import logging.Logger
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.util2.FragmentNavigation
import app.nav.Analytics
import app.nav.BottomNavDestination
import app.nav.DialogHelper
import app.nav.ErrorResult
import app.nav.Navigator
import app.nav.Result
import app.nav.SuccessResult
import app.nav.UiEvent
import app.nav.WelcomeDestination
import app.live.viewmodel.UserViewModel
import ui.listeners.ResultObserver
import app.live.models.PartnerSettings

class SplashScreenFragment : PortraitFragment() {

    private val splashViewModel: SplashViewModel by viewModels()
    /**
     * Scoped to the activity, so the user set here stays reachable from other fragments hosted by
     * the same activity.
     */
    private val userViewModel: UserViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_splashscreen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so no callbacks arrive after the view is destroyed. A null
        // value or a Result that is neither success nor error hits the empty else and is ignored.
        splashViewModel.results.observe(viewLifecycleOwner, ResultObserver { calls: Result<PartnerSettings>?  ->
            when (calls) {
                is SuccessResult -> {
                    userViewModel.setUser(calls.data)
                    Navigator.navigate(FragmentNavigation.navController(this), BottomNavDestination)
                }
                is ErrorResult -> {
                    when (calls.errorType) {
                        is UiEvent.Retry -> {
                            // For a Retry error the dialog's completion leads to the welcome
                            // screen, not to a new fetch.
                            DialogHelper.showErrorDialog(getString(R.string.splash_error_blocked_account), this@SplashScreenFragment, {
                                navigateToNextScreen()
                            }, false)
                        }
                        is UiEvent.Dismiss -> {
                            // Dismiss asks the user to choose. The positive button refetches, and
                            // the new result comes back through this same observer. The negative
                            // button goes to the welcome screen, and cancelable = false stops the
                            // dialog from being dismissed without a choice.
                            DialogHelper.showConfirmDialog(this@SplashScreenFragment,
                                getString(R.string.common_internet_error_title),
                                getString(R.string.common_internet_error), positiveCompletion =  {
                                    splashViewModel.fetchUserIfNecessary()
                                }, negativeCompletion =  {
                                    navigateToNextScreen()
                                }, cancelable = false)
                        }
                        else -> {
                            // Any other error type is logged and ends at the welcome screen.
                            Logger.error(calls.message)
                            navigateToNextScreen()
                        }
                    }
                }
                else -> {}
            }
        })

        // hide action bar
        val appCompatActivity: AppCompatActivity? = activity as AppCompatActivity?
        appCompatActivity?.supportActionBar?.hide()

        Analytics.logEvent(4)

        // fetch user information
        splashViewModel.fetchUserIfNecessary()
    }

    /**
     * This is the common fallback for every error path above.
     */
    private fun navigateToNextScreen() = Navigator.navigate(FragmentNavigation.navController(this),
        WelcomeDestination)

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
