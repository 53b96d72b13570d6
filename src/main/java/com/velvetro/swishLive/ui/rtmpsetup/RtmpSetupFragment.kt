/*
 * Inflates the RTMP setup layout, checks that every required child view exists, wraps the kept
 * views in an RtmpSetupBinding and attaches click listeners to the validate and previous-config
 * buttons. onCreateView sets binding, onViewCreated reads it through safe calls, and onDestroyView
 * clears it. The LiveViewModel comes from the host activity's scope rather than the fragment's.
 */
package com.velvetro.swishLive.ui.rtmpsetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.ui.actions.ActionClickListener
import app.ui.actions.ConfigClickListener
import databinding.RtmpSetupBinding
import app.live.viewmodel.LiveViewModel

class RtmpSetupFragment : PortraitFragment() {

    /**
     * Set by onCreateView and cleared by onDestroyView, so code outside that window must treat it
     * as possibly null.
     */
    var binding: RtmpSetupBinding? = null

    /**
     * activityViewModels scopes the instance to the host activity, so other fragments of that
     * activity asking for LiveViewModel get the same object.
     */
    val viewModel: LiveViewModel by activityViewModels()

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_rtmp_setup, container, false)

        // Look up every required view in turn; the first one missing is reported by its id
        var id = R.id.debugButton
        // do/while(false) runs once and lets each failed lookup break straight to the throw below.
        // id is updated before every lookup, so the message names the first missing view. Lookups
        // whose result is discarded only check that the view is present.
        do {
            if (ViewBindings.findChildViewById<Button>(view, id) == null) break
            id = R.id.guideline4
            if (ViewBindings.findChildViewById<Guideline>(view, id) == null) break
            id = R.id.keyInputText
            val keyInputText = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: break
            id = R.id.passwordInputLayout
            if (ViewBindings.findChildViewById<TextInputLayout>(view, id) == null) break
            id = R.id.passwordInputText
            val passwordInputText = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: break
            id = R.id.platform_logo
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) break
            id = R.id.previousConfigButton
            val previousConfigButton = ViewBindings.findChildViewById<Button>(view, id) ?: break
            id = R.id.textInputLayout
            if (ViewBindings.findChildViewById<TextInputLayout>(view, id) == null) break
            id = R.id.textInputLayout2
            if (ViewBindings.findChildViewById<TextInputLayout>(view, id) == null) break
            id = R.id.urlInputText
            val urlInputText = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: break
            id = R.id.usernameInputLayout
            if (ViewBindings.findChildViewById<TextInputLayout>(view, id) == null) break
            id = R.id.usernameInputText
            val usernameInputText = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: break
            id = R.id.validateButton
            val validateButton = ViewBindings.findChildViewById<Button>(view, id) ?: break
            id = R.id.view
            val divider = ViewBindings.findChildViewById<View>(view, id) ?: break

            // The cast assumes the layout root is a ConstraintLayout; any other root type throws
            // ClassCastException instead of the NullPointerException below.
            val root = view as ConstraintLayout
            binding = RtmpSetupBinding(
                root,
                keyInputText,
                passwordInputText,
                previousConfigButton,
                urlInputText,
                usernameInputText,
                validateButton,
                divider
            )
            return root
        } while (false)
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference stops the fragment, which can outlive its view, from keeping the
        // destroyed view hierarchy alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onViewCreated only runs after onCreateView returned normally, so binding is already set
        // when the listeners below are attached.
        activity?.setTitle(R.string.rtmp_setup_title)

        //set click listeners
        binding?.validateButton?.setOnClickListener(ActionClickListener(this, 1))
        binding?.previousConfigButton?.setOnClickListener(ConfigClickListener(this, 1))
    }
}
