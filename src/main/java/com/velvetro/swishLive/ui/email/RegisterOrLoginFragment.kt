/*
 * Inflates the register-or-login screen, confirms that every required child view is present, and
 * keeps the cancel image and the two buttons in a binding that lives only as long as the view.
 * onCreateView creates the binding, onViewCreated attaches click listeners through it, and
 * onDestroyView drops it, so listeners are set only after a successful inflate.
 */
package com.velvetro.swishLive.ui.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import app.ui.binding.ImageWithButtonsBinding
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import emaillisteners.LoginClickListener
import emaillisteners.RegisterClickListener
import listeners.ImageClickListener

class RegisterOrLoginFragment : PortraitFragment() {

    private var _binding: ImageWithButtonsBinding? = null
    /**
     * Read-only nullable view of _binding; it is null before onCreateView and after onDestroyView,
     * so callers use safe calls.
     */
    private val binding get() = _binding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_register_or_login, container, false)
        // Id of the first required view that is missing from the layout
        var missingId = R.id.cancelButton
        val cancelButton = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.cancelButton)
        // Each level sets missingId to the next view before looking it up, so when the chain
        // stops, missingId names exactly the first absent view; for example, a layout without
        // loginButton leaves missingId at R.id.loginButton.
        if (cancelButton != null) {
            missingId = R.id.guideline4
            // The guidelines, linearLayout4 and toolbar_title are only checked for presence and
            // are not kept in the binding.
            if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline4) != null) {
                missingId = R.id.guideline5
                if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline5) != null) {
                    missingId = R.id.guideline6
                    if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline6) != null) {
                        missingId = R.id.linearLayout4
                        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout4) != null) {
                            missingId = R.id.loginButton
                            val loginButton = ViewBindings.findChildViewById<Button>(view, R.id.loginButton)
                            if (loginButton != null) {
                                missingId = R.id.registerButton
                                val registerButton = ViewBindings.findChildViewById<Button>(view, R.id.registerButton)
                                if (registerButton != null) {
                                    missingId = R.id.toolbar_title
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.toolbar_title) != null) {
                                        // The cast requires the layout root to be a
                                        // ConstraintLayout; any other root throws
                                        // ClassCastException.
                                        val root = view as ConstraintLayout
                                        _binding = ImageWithButtonsBinding(root, cancelButton, loginButton, registerButton)
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; the id becomes its full resource name for the
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After super runs, the reference to the destroyed views is released until the next
        // onCreateView.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.image?.setOnClickListener(ImageClickListener(1, this))

        binding?.rightButton?.setOnClickListener(RegisterClickListener(this, 0))
        binding?.leftButton?.setOnClickListener(LoginClickListener(this, 0))
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
