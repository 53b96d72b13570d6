/*
 * Shows an email entry screen, checks the typed address and asks Firebase Authentication which
 * sign-in methods exist for it. onCreateView binds the layout by hand into a binding that is held
 * only while the view exists. onViewCreated hides the loader and attaches listeners, each of which
 * is given this fragment. submitEmail rejects blank input, signs out any current user, puts the
 * screen in its busy state, stores the trimmed address in a view model shared through the
 * activity, and passes the lookup result to success and failure listeners. setLoading switches
 * between the busy and idle states.
 */
package com.velvetro.swishLive.ui.email

import viewmodels.EmailViewModel
import clicklisteners.CancelClickListener
import clicklisteners.EditorActionListener
import clicklisteners.NextClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.createViewModelLazy
import androidx.viewbinding.ViewBindings
import databinding.FragmentEmailInputBinding
import com.google.firebase.auth.FirebaseAuth
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import extensions.setVisible
import tasklisteners.EmailFailureListener
import tasklisteners.EmailSuccessListener
import keyboard.KeyboardUtils
import notifications.Notifier

class EmailInputFragment : PortraitFragment() {
    private var binding: FragmentEmailInputBinding? = null
    /**
     * Scoped to the activity's view model store, so this EmailViewModel instance is shared with
     * other fragments of the same activity and outlives this fragment's view.
     */
    private val viewModel: EmailViewModel by createViewModelLazy(
        EmailViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_email_input, viewGroup, false)
        // Binds the inflated layout, failing on the first missing view
        var id = R.id.cancelButton
        val cancelButton = ViewBindings.findChildViewById<Button>(view, R.id.cancelButton)
        if (cancelButton != null) {
            id = R.id.emailText
            val emailText = ViewBindings.findChildViewById<EditText>(view, R.id.emailText)
            if (emailText != null) {
                id = R.id.guideline4
                val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline4)
                if (guideline != null) {
                    id = R.id.linearLayout4
                    val linearLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout4)
                    if (linearLayout != null) {
                        id = R.id.loaderView
                        val loaderView = ViewBindings.findChildViewById<ProgressBar>(view, R.id.loaderView)
                        if (loaderView != null) {
                            id = R.id.nextButton
                            val nextButton = ViewBindings.findChildViewById<Button>(view, R.id.nextButton)
                            if (nextButton != null) {
                                id = R.id.toolbar_title
                                val toolbarTitle = ViewBindings.findChildViewById<TextView>(view, R.id.toolbar_title)
                                if (toolbarTitle != null) {
                                    val inflated = FragmentEmailInputBinding(
                                        view as ConstraintLayout, cancelButton, emailText, guideline,
                                        linearLayout, loaderView, nextButton, toolbarTitle, 0
                                    )
                                    // Held until onDestroyView; every other method reaches the
                                    // views through safe calls, so they do nothing once it is
                                    // null.
                                    binding = inflated
                                    return inflated.root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not keep the destroyed view hierarchy.
        this.binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val progressBar: ProgressBar? = binding?.loaderView
        // The loader starts out not visible, which is the idle state.
        progressBar?.setVisible(false)
        binding?.nextButton?.setOnClickListener(NextClickListener(this))
        binding?.cancelButton?.setOnClickListener(CancelClickListener(this))
        binding?.emailText?.setOnEditorActionListener(EditorActionListener(this))
    }

    fun submitEmail() {
        val obj: String = binding?.emailText?.text.toString()
        // Whitespace-only input such as three spaces counts as missing: a message is shown and
        // nothing else changes.
        if (obj.isEmpty() || obj.isBlank()) {
            val message = getString(R.string.email_input_missing)
            Notifier.show(this, message = message)
            return
        }
        // The trimmed value is both stored and looked up, so an address typed with surrounding
        // spaces is sent without them.
        val obj2: String = obj.trim()
        val firebaseAuth = FirebaseAuth.getInstance()
        // Any signed-in user is signed out before the lookup starts.
        if (firebaseAuth.currentUser != null) {
            firebaseAuth.signOut()
        }
        // false is the busy state: the loader shows and both buttons are disabled. Nothing in this
        // method returns to idle; that needs setLoading(true).
        setLoading(false)
        KeyboardUtils.hideKeyboard(this)
        view?.clearFocus()
        // Stored before the lookup starts, so the value is already set when either listener runs.
        this.viewModel.email = obj2
        // The returned Task completes with either the sign-in methods for the address or an error,
        // and each listener is given this fragment.
        val addOnSuccessListener =
            FirebaseAuth.getInstance().fetchSignInMethodsForEmail(obj2)
                .addOnSuccessListener(EmailSuccessListener(this))
        addOnSuccessListener
            .addOnFailureListener(EmailFailureListener(this))
    }

    /**
     * true means idle, with the loader not visible and both buttons enabled; false means busy,
     * with the loader visible and both buttons disabled.
     */
    fun setLoading(bool: Boolean) {
        val progressBar: ProgressBar? = binding?.loaderView
        progressBar?.setVisible(!bool)
        binding?.nextButton?.setEnabled(bool)
        binding?.cancelButton?.setEnabled(bool)
    }

    companion object {
        const val initialState: Int = 0
    }
}
