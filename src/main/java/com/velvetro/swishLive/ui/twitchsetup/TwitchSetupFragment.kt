/*
 * Builds the Twitch streaming setup screen by inflating its layout, checking that each required
 * child view exists, and wrapping five of them in a FragmentTwitchSetupBinding that lives until
 * onDestroyView clears it. Once the view exists, onViewCreated attaches a click listener to the
 * validate button and fills the server spinner from a string-array resource. It then restores the
 * stored server label and stream key from PreferenceStore. The serverUrls map pairs each server
 * label with an RTMP ingest address, but here only its key order is read, to turn a stored label
 * into a spinner position.
 */
package com.velvetro.swishLive.ui.twitchsetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.ui.actions.ActionClickListener
import app.ui.binding.FragmentTwitchSetupBinding
import app.nav.PreferenceKey
import app.nav.PreferenceStore
import app.live.viewmodel.LiveViewModel

class TwitchSetupFragment : PortraitFragment() {
    /**
     * Scoped to the hosting activity, so every fragment in the same activity gets the same
     * LiveViewModel instance.
     */
    val viewModel: LiveViewModel by activityViewModels()

    /**
     * Keys are the labels and values the ingest URLs; mapOf keeps insertion order, and the
     * position lookup in onViewCreated depends on that order.
     */
    val serverUrls = mapOf(
            "US East: Ashburn, VA (3)" to "rtmp://iad03.contribute.live-video.net/app",
            "US West: San Francisco, CA" to "rtmp://sfo.contribute.live-video.net/app",
            "US Central: Dallas, TX" to "rtmp://dfw.contribute.live-video.net/app",
            "NA: Canada, Quebec" to "rtmp://ymq03.contribute.live-video.net/app",
            "EU - Amsterdam, NL" to "rtmp://ams02.contribute.live-video.net/app",
            "EU - Paris, FR" to "rtmp://cdg10.contribute.live-video.net/app",
            "EU - Stockholm, SE" to "rtmp://arn03.contribute.live-video.net/app",
            "Oceania: AU, Sydney (2)" to "rtmp://syd02.contribute.live-video.net/app",
            "AS: Singapore (1)" to "rtmp://sin01.contribute.live-video.net/app",
            "AS: Japan, Tokyo (3)" to "rtmp://tyo03.contribute.live-video.net/app",
            "South America: Brazil, Sao Paulo" to "rtmp://sao03.contribute.live-video.net/app"
    )

    /**
     * Holds a value only between onCreateView and onDestroyView; reads outside that window see
     * null.
     */
    var binding: FragmentTwitchSetupBinding? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_twitch_setup, container, false)
        // Look up every required child view; the first one missing is reported by its id
        var missingId = R.id.debugButton
        if (ViewBindings.findChildViewById<Button>(view, R.id.debugButton) != null) {
            missingId = R.id.guideline4
            if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline4) != null) {
                missingId = R.id.keyInputText
                val keyInputText = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.keyInputText)
                if (keyInputText != null) {
                    missingId = R.id.platform_logo
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.platform_logo) != null) {
                        missingId = R.id.textInputLayout
                        if (ViewBindings.findChildViewById<TextInputLayout>(view, R.id.textInputLayout) != null) {
                            missingId = R.id.textView2
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.textView2) != null) {
                                missingId = R.id.textView6
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.textView6) != null) {
                                    missingId = R.id.urlSpinner
                                    val urlSpinner = ViewBindings.findChildViewById<Spinner>(view, R.id.urlSpinner)
                                    if (urlSpinner != null) {
                                        missingId = R.id.validateButton
                                        val validateButton = ViewBindings.findChildViewById<Button>(view, R.id.validateButton)
                                        if (validateButton != null) {
                                            missingId = R.id.view
                                            val innerView: View? = ViewBindings.findChildViewById<View>(view, R.id.view)
                                            if (innerView != null) {
                                                // The cast requires the layout's root to be a
                                                // ConstraintLayout; any other root type throws
                                                // ClassCastException.
                                                val root = view as ConstraintLayout
                                                binding = FragmentTwitchSetupBinding(root, keyInputText, urlSpinner, validateButton, innerView)
                                                return root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and missingId then holds the id set just
        // before it; for example, if textView2 is found but textView6 is absent, the message names
        // textView6.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the old view hierarchy be collected while the fragment
        // instance itself lives on, for example on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = "Twitch"

        // If binding is null the ?. chain skips the call and no listener is attached.
        binding?.validateButton?.setOnClickListener(ActionClickListener(this, 4))

        // context is null while the fragment is detached, so the adapter is built only when it is
        // attached.
        context?.let { context ->
            val adapter = ArrayAdapter.createFromResource(
                    context,
                    R.array.twitch_urls,
                    android.R.layout.simple_spinner_item
            )
            // The open dropdown uses its own row layout, separate from the one for the closed
            // spinner.
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            binding?.serverSpinner?.adapter = adapter
        }

        // The stored server is selected by its position among the server labels
        val serverString = PreferenceStore.getString(PreferenceKey.OLD_CONFIG_TWITCH_URL)
        // An empty string counts as nothing stored, and the spinner stays on its default first
        // row; indexOf returns -1 for a label that is not among the map keys, and positions line
        // up only if the resource array lists labels in the map's order.
        if (serverString.isNotEmpty()) {
            binding?.serverSpinner?.setSelection(serverUrls.keys.indexOf(serverString))
        }

        val keyString = PreferenceStore.getString(PreferenceKey.OLD_CONFIG_TWITCH_KEY)
        if (keyString.isNotEmpty()) {
            // Puts the stored stream key back into the key field so the user need not type it
            // again.
            binding?.key?.setText(keyString)
        }
    }

    companion object {
        const val requestCode = 0
    }
}
