/*
 * Runs the password-reset screen: the user enters an email, the fragment asks the activity-shared
 * AuthViewModel's authManager to send a reset, and a dialog reports the result. onCreateView
 * inflates the layout, checks that every required view exists and stores them in binding.
 * onViewCreated then attaches click and editor-action listeners, each built with this fragment.
 * onLogin reads the input, toggles the loading state through setLoading around the suspended
 * request, and on success navigates to WelcomeDestination once the dialog is confirmed.
 */
package com.velvetro.swishLive.ui.missingpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import app.ui.binding.EditProgressBinding
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import extensions.setVisible
import kotlinx.coroutines.launch
import listeners2.NavigationClickListener
import listeners2.PasswordEditorActionListener
import listeners2.ViewClickListener
import app.nav.DialogHelper
import app.nav.ErrorResult
import app.nav.Navigator
import app.nav.SuccessResult
import app.nav.WelcomeDestination
import app.util2.FragmentNavigation as NavHostUtils
import utils.DensityUtils
import app.live.viewmodel.AuthViewModel

class MissingPasswordFragment : PortraitFragment() {
    /**
     * activityViewModels scopes the model to the host activity, so this fragment shares one
     * AuthViewModel instance with other fragments of the same activity.
     */
    private val viewModel: AuthViewModel by activityViewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through safe calls, so view
     * updates outside that window do nothing.
     */
    private var binding: EditProgressBinding? = null

    fun onLogin() {
        val resetEmail = binding?.inputField?.text.toString().trim().takeIf { it.isNotEmpty() }

        if (resetEmail != null) {
            // setLoading(false) shows the progress bar and disables both buttons while the request
            // runs; the success and error branches call setLoading(true) to undo that.
            setLoading(false)
            DensityUtils.hideKeyboard(this)
            // lifecycleScope is cancelled when the fragment is destroyed, so a result arriving
            // after that is not handled here.
            lifecycleScope.launch {
                // Any result other than SuccessResult or ErrorResult falls into the empty branch,
                // which leaves the progress bar shown and the buttons disabled.
                when (val result = viewModel.authManager.resetEmail(resetEmail)) {
                    is SuccessResult -> {
                        setLoading(true)
                        // Navigation is placed in positiveCompletion rather than run straight
                        // away, so the screen stays until the dialog is confirmed.
                        DialogHelper.showConfirmDialog(
                            this@MissingPasswordFragment,
                            message = getString(R.string.forgotpassword_confirmation_message),
                            positiveCompletion = {
                                val navController = NavHostUtils.controllerOf(this@MissingPasswordFragment)
                                Navigator.navigate(navController, WelcomeDestination)
                            }
                        )
                    }

                    is ErrorResult -> {
                        setLoading(true)
                        // Falls back to the literal "Unknown" when the error carries no message.
                        DialogHelper.showConfirmDialog(this@MissingPasswordFragment, message = result.message ?: "Unknown")
                    }

                    else -> {}
                }
            }
        } else {
            DialogHelper.showConfirmDialog(this, message = getString(R.string.forgotpassword_email_empty))
        }
    }

    /**
     * Inverse mapping: true hides the progress bar and enables both buttons, while false shows the
     * bar and disables them.
     */
    fun setLoading(loading: Boolean) {
        binding?.run {
            progressBar?.setVisible(!loading)
        }
        binding?.run {
            saveButton?.isEnabled = loading
            cancelButton?.isEnabled = loading
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.fragment_missing_password, container, false)
        // Look up every view of the layout; the first one missing is reported
        var missingId = R.id.cancelButton
        val cancelButton: Button? = ViewBindings.findChildViewById<Button>(inflate, R.id.cancelButton)
        if (cancelButton != null) {
            // missingId is advanced before each lookup, so if emailText is absent the exception
            // names R.id.emailText.
            missingId = R.id.emailText
            val emailText: EditText? = ViewBindings.findChildViewById<EditText>(inflate, R.id.emailText)
            if (emailText != null) {
                missingId = R.id.guideline4
                // guideline4, linearLayout4 and toolbar_title are only checked for presence and
                // are not passed into the binding.
                if (ViewBindings.findChildViewById<Guideline>(inflate, R.id.guideline4) != null) {
                    missingId = R.id.linearLayout4
                    if (ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.linearLayout4) != null) {
                        missingId = R.id.loaderView
                        val loaderView: ProgressBar? = ViewBindings.findChildViewById<ProgressBar>(inflate, R.id.loaderView)
                        if (loaderView != null) {
                            missingId = R.id.nextButton
                            val nextButton: Button? = ViewBindings.findChildViewById<Button>(inflate, R.id.nextButton)
                            if (nextButton != null) {
                                missingId = R.id.toolbar_title
                                if (ViewBindings.findChildViewById<TextView>(inflate, R.id.toolbar_title) != null) {
                                    // Throws ClassCastException if the layout's root is not a
                                    // ConstraintLayout.
                                    val root = inflate as ConstraintLayout
                                    // This binding is what onViewCreated, onLogin and setLoading
                                    // read afterwards.
                                    binding = EditProgressBinding(root, cancelButton, emailText, loaderView, nextButton)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, so later onLogin or setLoading calls
        // cannot touch destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons get listeners built with the same REQUEST_CODE_UNUSED value and this
        // fragment.
        binding?.cancelButton?.setOnClickListener(ViewClickListener(REQUEST_CODE_UNUSED, this))
        binding?.saveButton?.setOnClickListener(NavigationClickListener(REQUEST_CODE_UNUSED, this))
        // Makes sure the shared view model exists
        viewModel
        // The input field's editor action is also handled by a listener that receives this
        // fragment.
        binding?.inputField?.setOnEditorActionListener(PasswordEditorActionListener(this@MissingPasswordFragment))
    }

    companion object {
        /**
         * Zero, passed as the first argument to both click listeners.
         */
        private const val REQUEST_CODE_UNUSED = 0
    }
}
