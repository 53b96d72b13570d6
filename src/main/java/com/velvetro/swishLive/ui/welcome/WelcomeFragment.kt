/*
 * Shows the welcome carousel: a ViewPager of cards built from paired image and title resources,
 * with arrow buttons, a login button and a test button. onCreateView binds the layout into a
 * WelcomeBinding or throws, naming the first view it could not find. onViewCreated wires the
 * listeners and the pager adapter, and onDestroyView drops the binding, so every later view access
 * goes through binding?. and does nothing once the view is gone. updateArrows is the shared step
 * that hides the left arrow on the first card and the right arrow on the last, and it runs after
 * each page change, scroll and loading switch. fetchSettings leaves the screen by navigating to
 * the bottom navigation destination.
 */
package com.velvetro.swishLive.ui.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.addCallback
import androidx.viewbinding.ViewBindings
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import app.welcome.WelcomeCard
import app.welcome.WelcomeCardsPagerAdapter
import app.ui.listeners.DispatchingClickListener
import com.google.android.material.tabs.TabLayout
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import content.WelcomeCardResources
import app.ui.binding.WelcomeBinding
import partner.PartnerWallClickListener
import auth.AuthRepository
import app.live.viewmodel.LiveViewModel
import app.live.viewmodel.StayLiveViewModel2
import app.live.viewmodel.UserViewModel
import app.nav.BottomNavDestination
import app.nav.Navigator
import app.util2.FragmentNavigation

class WelcomeFragment : PortraitFragment() {

    /**
     * Set only in onCreateView and cleared in onDestroyView, so it is null outside the view's
     * lifetime.
     */
    private var binding: WelcomeBinding? = null

    /**
     * Pairs images[i] with titles[i] for each index of images, so titles needs at least as many
     * entries as images or the lookup throws. With three images this gives three cards at pager
     * positions 0, 1 and 2. The list is built once, on first access, and is shared by the adapter
     * and updateArrows.
     */
    private val cards: List<WelcomeCard> by lazy {
        val list = ArrayList<WelcomeCard>()
        for (i in WelcomeCardResources.images.indices) {
            list.add(
                WelcomeCard(
                    WelcomeCardResources.images[i],
                    WelcomeCardResources.titles[i]
                )
            )
        }
        list.toList()
    }

    /**
     * activityViewModels() returns a Lazy scoped to the hosting activity, so these view models are
     * shared with that activity and its other fragments, and each instance is created on first
     * access to value.
     */
    val userViewModel : Lazy<UserViewModel> = activityViewModels()
    private val liveViewModel : LiveViewModel by activityViewModels()
    val viewModel : Lazy<StayLiveViewModel2> = activityViewModels()
    /**
     * Returns the same Lazy as viewModel, not a separate instance.
     */
    val stayLiveViewModel get() = viewModel
    val loginManager =  AuthRepository()

    /**
     * true shows the progress bar and hides the step group, and false does the opposite. The
     * arrows are refreshed afterwards in both cases.
     */
    fun setLoading(contentVisible: Boolean) {
        if (contentVisible) {
            binding?.stepGroup?.visibility = View.GONE
            binding?.progressBar?.visibility = View.VISIBLE
        }
        else {
            binding?.stepGroup?.visibility = View.VISIBLE
            binding?.progressBar?.visibility = View.GONE
        }
        updateArrows()
    }

    /**
     * The viewer's account is loaded: the main screens open.
     */
    fun fetchSettings() {
        setLoading(false)
        Navigator.navigate(FragmentNavigation.navController(this), BottomNavDestination)
    }

    fun updateArrows() {
        // Falls back to position 0 when there is no view.
        val index: Int = binding?.pager?.currentItem ?: 0
        // With three cards, index 2 hides the right arrow and index 0 hides the left. INVISIBLE
        // keeps their layout space, so the other views do not shift.
        binding?.rightArrow?.visibility = if (index == cards.size - 1) View.INVISIBLE else View.VISIBLE
        binding?.leftArrow?.visibility = if (index == 0) View.INVISIBLE else View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_welcome, container, false)
        // Bind the layout's views; the first one missing is reported by its id
        var missingId = R.id.guideline3
        // guideline3 and tab_layout are only checked for presence and are not passed to
        // WelcomeBinding.
        if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline3) != null) {
            missingId = R.id.leftArrow
            val leftArrow: ImageView? = ViewBindings.findChildViewById<ImageView>(view, R.id.leftArrow)
            if (leftArrow != null) {
                missingId = R.id.loginButton
                val loginButton: Button? = ViewBindings.findChildViewById<Button>(view, R.id.loginButton)
                if (loginButton != null) {
                    missingId = R.id.pager
                    val pager: ViewPager? = ViewBindings.findChildViewById<ViewPager>(view, R.id.pager)
                    if (pager != null) {
                        missingId = R.id.progressBar
                        val progressBar: ProgressBar? = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
                        if (progressBar != null) {
                            missingId = R.id.rightArrow
                            val rightArrow: ImageView? = ViewBindings.findChildViewById<ImageView>(view, R.id.rightArrow)
                            if (rightArrow != null) {
                                missingId = R.id.stepGroup
                                val stepGroup: Group? = ViewBindings.findChildViewById<Group>(view, R.id.stepGroup)
                                if (stepGroup != null) {
                                    missingId = R.id.tab_layout
                                    if (ViewBindings.findChildViewById<TabLayout>(view, R.id.tab_layout) != null) {
                                        missingId = R.id.testButton
                                        val testButton: Button? = ViewBindings.findChildViewById<Button>(view, R.id.testButton)
                                        if (testButton != null) {
                                            // The cast assumes the root of fragment_welcome is a
                                            // ConstraintLayout; any other root throws
                                            // ClassCastException.
                                            val root = view as ConstraintLayout
                                            binding = WelcomeBinding(
                                                root,
                                                leftArrow,
                                                loginButton,
                                                pager,
                                                progressBar,
                                                rightArrow,
                                                stepGroup,
                                                testButton
                                            )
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
        // Reached only when a lookup returned null, and missingId then holds the id that was being
        // checked.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to stop holding the
        // old view tree.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        (activity as AppCompatActivity?)?.supportActionBar?.hide()

        // The callback is tied to this fragment's view lifecycle. Back finishes the whole activity
        // instead of popping the back stack.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            activity?.finish()
        }

        binding?.testButton?.setOnClickListener(PartnerWallClickListener(this, 3))

        binding?.loginButton?.setOnClickListener(DispatchingClickListener(3, this))

        // The cards are hosted as child fragments of this one
        val fragmentManager = childFragmentManager
        binding?.pager?.adapter = WelcomeCardsPagerAdapter(
            fragmentManager,
            welcomeCards = cards
        )

        binding?.pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Runs on every scroll frame, so the arrows follow currentItem as soon as the
                // pager changes it during a swipe, without waiting for onPageSelected.
                updateArrows()
            }

            override fun onPageSelected(position: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })

        binding?.leftArrow?.setOnClickListener {
            val pager = binding?.pager ?: return@setOnClickListener
            // At either end the arrow for that direction is INVISIBLE and receives no clicks, and
            // ViewPager also clamps out-of-range positions to the adapter's range.
            val index: Int = pager.currentItem -1
            pager.setCurrentItem(index, true)
            // setCurrentItem updates currentItem at once, even while the smooth scroll is still
            // running, so the arrows already reflect the new page here.
            updateArrows()
        }

        binding?.rightArrow?.setOnClickListener {
            val pager = binding?.pager ?: return@setOnClickListener
            val index: Int = pager.currentItem +1
            pager.setCurrentItem(index, true)
            updateArrows()
        }

        // Sets the initial arrow state for the page the pager starts on.
        updateArrows()
    }
}
