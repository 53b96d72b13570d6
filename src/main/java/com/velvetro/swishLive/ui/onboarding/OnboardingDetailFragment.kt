/*
 * Inflates the onboarding detail layout, checks that its image view is present, and wraps the root
 * and image in a binding that exists only from onCreateView to onDestroyView. The image id is read
 * back from the arguments each time it is needed, so a page rebuilt through the no-argument
 * constructor with its saved arguments still shows its image.
 */
package com.velvetro.swishLive.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import binding.OnboardingDetailBinding
import com.velvetro.swishLive.R

/**
 * Shows one onboarding image. The resource id comes from the constructor, is kept in the arguments
 * so that a recreated page has it too, and is applied in onViewCreated, after the binding exists.
 */
class OnboardingDetailFragment() : Fragment() {
    /**
     * Stores the id under the same "imageResId" key the getter below reads; a different key would
     * make getInt return its default of 0.
     */
    constructor(imageResId: Int) : this() { arguments = bundleOf("imageResId" to imageResId) }
    /**
     * requireArguments throws if the fragment was created without arguments, for example by the
     * no-argument constructor alone.
     */
    private val imageResId: Int get() = requireArguments().getInt("imageResId")
    private var binding: OnboardingDetailBinding? = null

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_onboarding_detail, container, false)
        val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.imageView)
        if (imageView == null) {
            val resourceName = view.resources.getResourceName(R.id.imageView)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val root = view as ConstraintLayout
        this.binding = OnboardingDetailBinding(root, imageView)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding is null only outside the view lifetime, so the safe calls then do nothing.
        binding?.imageView?.setImageResource(imageResId)
    }
}
