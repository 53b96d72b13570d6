/*
 * Signs a user in with email and password, then moves to the bottom navigation once the user
 * record has loaded. onCreateView builds the SignInBinding by hand, onViewCreated wires the
 * listeners and observes the activity-scoped UserViewModel, and signIn sends the credentials
 * through AuthViewModel's authManager inside lifecycleScope. A successful login only calls
 * fetchUser; navigation waits until userResult emits SuccessResult. The binding exists from
 * onCreateView to onDestroyView, and every use goes through binding?, so calls after teardown do
 * nothing.
 */
package com.velvetro.swishLive.ui.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import binding.SignInBinding
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.nav.BottomNavDestination
import app.nav.DialogHelper
import app.nav.Navigator
import app.nav.ErrorResult
import app.nav.SuccessResult
import app.nav.UiEvent
import extensions.setVisible
import kotlinx.coroutines.launch
import logging.Logger
import util.hideKeyboard
import app.live.viewmodel.AuthViewModel
import app.live.viewmodel.UserViewModel

class SignInFragment : PortraitFragment() {

    /**
     * Scoped to the activity, so fragments hosted by the same activity share this instance and its
     * authManager.
     */
    private val viewModel: AuthViewModel by activityViewModels()

    private val sessionViewModel: UserViewModel by activityViewModels()

    /**
     * Null before onCreateView and after onDestroyView.
     */
    private var binding: SignInBinding? = null

    companion object {
        const val defaultFlag = 0
    }

    /**
     * The flag works in reverse: false shows the loader and disables both buttons while a request
     * runs, and true hides it and enables them again.
     */
    private fun setLoading(loading: Boolean) {
        binding?.run {
            loaderView.setVisible(!loading)
            nextButton.isEnabled = loading
            cancelButton.isEnabled = loading
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the view to the fragment manager.
        val root = inflater.inflate(
            R.layout.fragment_signin,
            container, false
        )

        // Views are checked in layout order; the first one missing is reported
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val cancelButton = ViewBindings.findChildViewById<Button>(root, R.id.cancelButton) ?: missing(R.id.cancelButton)
        val emailText = ViewBindings.findChildViewById<EditText>(root, R.id.emailText) ?: missing(R.id.emailText)
        val forgotpassText = ViewBindings.findChildViewById<TextView>(root, R.id.forgotpassText) ?: missing(R.id.forgotpassText)
        // These four views are only checked for presence and are not kept in the binding.
        ViewBindings.findChildViewById<Guideline>(root, R.id.guideline4) ?: missing(R.id.guideline4)
        ViewBindings.findChildViewById<LinearLayout>(root, R.id.linearLayout4) ?: missing(R.id.linearLayout4)
        ViewBindings.findChildViewById<LinearLayout>(root, R.id.linearLayout5) ?: missing(R.id.linearLayout5)
        val loaderView = ViewBindings.findChildViewById<ProgressBar>(root, R.id.loaderView) ?: missing(R.id.loaderView)
        val nextButton = ViewBindings.findChildViewById<Button>(root, R.id.nextButton) ?: missing(R.id.nextButton)
        val passwordText = ViewBindings.findChildViewById<EditText>(root, R.id.passwordText) ?: missing(R.id.passwordText)
        ViewBindings.findChildViewById<TextView>(root, R.id.toolbar_title) ?: missing(R.id.toolbar_title)

        // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
        binding = SignInBinding(
            root as ConstraintLayout,
            cancelButton,
            emailText,
            forgotpassText,
            loaderView,
            nextButton,
            passwordText
        )

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the activity-scoped view model before the listeners are set
        viewModel
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, even though
        // the view model outlives it.
        sessionViewModel.userResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is SuccessResult -> Navigator.navigate(findNavController(), BottomNavDestination)
                is ErrorResult -> {
                    // Re-enables the buttons so the user can retry after fetchUser fails.
                    setLoading(true)
                    showSignInMessage(result.message ?: "Error")
                }
                else -> {}
            }
        }
        binding?.nextButton?.setOnClickListener {
            signIn()
        }
        binding?.forgotpassText?.setOnClickListener {
            findNavController().navigate(
                SignInFragmentDirections.actionSignInFragmentToForgotPassFragment()
            )
        }
        binding?.cancelButton?.setOnClickListener {
            findNavController().popBackStack()
        }
        // Only IME_ACTION_GO submits and consumes the event; returning false leaves other actions
        // to the default handling.
        binding?.passwordText?.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    signIn()
                    true
                }
                else -> false
            }
        }
    }

    private fun signIn() {
        val email = binding?.emailText?.text.toString()
        val password = binding?.passwordText?.text.toString()
        // Blank input (empty or whitespace-only) is rejected; otherwise both values are sent
        // trimmed.
        val info = if (email.isNotBlank() && password.isNotBlank()) email.trim() to password.trim() else null
        if (info != null) {
            // Disables the buttons before the request starts, which blocks a second submit while
            // it is in flight.
            setLoading(false)
            hideKeyboard()
            lifecycleScope.launch {
                // Cancelled with the fragment's lifecycle, so a response arriving after
                // destruction is dropped.
                when (val response = viewModel.authManager.logInWithEmail(
                    info.first, info.second
                )) {
                    is SuccessResult -> {
                        // The signed-in user is fetched; userResult then opens the bottom nav.
                        sessionViewModel.fetchUser()
                    }
                    is ErrorResult -> {
                        setLoading(true)
                        /** Checks if the error type is [UiEvent.Retry] and
                        * shows information that the account has been blocked*/
                        if (response.errorType is UiEvent.Retry) {
                            // A Retry error type is shown as a blocked-account message instead of
                            // the server's text.
                            val message = getString(R.string.splash_error_blocked_account)
                            DialogHelper.showErrorDialogWithDefaults(message, this@SignInFragment)
                        } else {
                            DialogHelper.showConfirmDialog(this@SignInFragment, message = response.message ?: "Error")
                        }
                    }
                    else -> {
                        // Any other result type leaves the controls disabled, since
                        // setLoading(true) is not called here.
                        Logger.w("Not supposed to happened.")
                    }
                }
            }
        } else {
            val message = getString(R.string.signin_missing_alert)
            // Nothing is sent and the loading state is left unchanged.
            DialogHelper.showConfirmDialog(this@SignInFragment, message = message)
        }
    }

    private fun showSignInMessage(message: String) {
        // The dialog runs in lifecycleScope, so it is skipped if the fragment's lifecycle has
        // already ended.
        lifecycleScope.launch {
            DialogHelper.showConfirmDialog(this@SignInFragment, message = message)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference stops the fragment from holding views of a destroyed hierarchy
        // while it sits on the back stack.
        binding = null
    }
}
