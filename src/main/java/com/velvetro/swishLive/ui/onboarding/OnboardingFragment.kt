/*
 * Hosts a paged onboarding flow: the view pager gets its pages from an adapter built on the child
 * fragment manager, and two arrow buttons plus a close button sit over it. After inflation each
 * required view is checked and packed into a binding. onViewCreated then wires the pager listener
 * and the click listeners and sets the first arrow state. Every scroll event re-reads the pager's
 * current item to switch the arrows, and the close button stays hidden until a scroll reports page
 * index 2.
 */
package com.velvetro.swishLive.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import binding.OnboardingBinding
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import extensions.setVisible
import onboarding.ActionClickListener
import onboarding.ControlClickListener
import onboarding.NavigationClickListener
import onboarding.OnboardingPagerAdapter

class OnboardingFragment : PortraitFragment() {
    var binding: OnboardingBinding? = null

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_onboarding, container, false)
        /* Id of the view being looked up, reported if it is missing */
        var missingId = R.id.closeButton
        val closeButton = ViewBindings.findChildViewById<ImageView>(view, R.id.closeButton)
        if (closeButton != null) {
            missingId = R.id.leftButton
            val leftButton = ViewBindings.findChildViewById<ImageView>(view, R.id.leftButton)
            if (leftButton != null) {
                missingId = R.id.pager
                val pager = ViewBindings.findChildViewById<ViewPager>(view, R.id.pager)
                if (pager != null) {
                    missingId = R.id.rightButton
                    val rightButton = ViewBindings.findChildViewById<ImageView>(view, R.id.rightButton)
                    if (rightButton != null) {
                        val root = view as ConstraintLayout
                        this.binding = OnboardingBinding(root, closeButton, leftButton, pager, rightButton)
                        return root
                    }
                }
            }
        }
        // Reached only when a lookup failed; missingId then holds the id of the first absent view,
        // because it is advanced just before each lookup.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fm = childFragmentManager

        // The child fragment manager scopes the page fragments to this fragment rather than to the
        // activity.
        binding?.pager?.adapter = OnboardingPagerAdapter(fm)

        binding?.pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
              position: Int,
              positionOffset: Float,
              positionOffsetPixels: Int
            ) {
                // position is the index of the first page being displayed, so this fires once page
                // 2 sits at the left edge; nothing here hides the button again.
                if (position == 2) {
                    binding?.closeButton?.setVisible(true)
                }
                updateIndicators()

            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {}
        })

        // Hidden before any scroll, so it appears only after the listener above sees page 2.
        binding?.closeButton?.setVisible(false)
        binding?.closeButton?.setOnClickListener(ActionClickListener(0, this))
        binding?.rightButton?.setOnClickListener(NavigationClickListener(0, this))
        binding?.leftButton?.setOnClickListener(ControlClickListener(0, this))

        /* Update indicators and buttons initially */

        updateIndicators()
    }

    /* Update current page navigation buttons (arrows) visibility by index */

    private fun updateIndicators() {
        // Falls back to 0, the first-page case, when the view is gone.
        val position = binding?.pager?.currentItem ?: 0

        /* Check if on last, first or middle fragment */

        when (position) {
            0 -> {
                binding?.rightButton?.setVisible(true)
                binding?.leftButton?.setVisible(false)
            }
            // Index 2 is treated as the last page, so only the back arrow stays; for example,
            // currentItem 1 falls to the else branch and shows both arrows.
            2 -> {
                binding?.rightButton?.setVisible(false)
                binding?.leftButton?.setVisible(true)
            }
            else -> {
                binding?.rightButton?.setVisible(true)
                binding?.leftButton?.setVisible(true)
            }
        }
    }
}
