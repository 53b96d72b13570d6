package com.velvetro.swishLive.ui.signin

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * The sign-in screen's actions of the navigation graph.
 */
object SignInFragmentDirections {
    fun actionSignInFragmentToForgotPassFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signInFragment_to_forgotPassFragment)
}
