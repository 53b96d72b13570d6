/*
 * Shows recorded clips in two tabs, matches and capsules, with a ViewPager bound to a TabLayout,
 * and an options menu that either deletes every clip of the selected tab or navigates to the mount
 * screen. onCreateView builds the binding by hand, onViewCreated attaches the adapter, tab
 * listener and navigation listener, and onDestroyView removes the listener and drops the binding.
 * selectedTabType is written by the tab listener and read by the delete handler. After a confirmed
 * delete, the pager gets a fresh adapter so its pages are built again over the emptied folder.
 */
package com.velvetro.swishLive.ui.capsules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import app.ui.actions.CapsulesPagerAdapter
import app.ui.actions.FragmentClickListener
import app.ui.actions.NavVisibilityListener
import com.google.android.material.tabs.TabLayout
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.nav.ClipsMountDestination
import app.nav.DialogHelper
import app.nav.Navigator
import app.ui.binding.TabsBinding
import logging.Logger
import app.util2.FragmentNavigation
import app.video.StorageFolders
import app.live.viewmodel.LoginStateViewModel as StayLiveViewModel
import java.io.File

/**
 * A Fragment to display the Matches and Capsules clips in tabs.
 */
class CapsulesViewerFragment : PortraitFragment() {

    val mainViewModel: StayLiveViewModel by activityViewModels()

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?. so callbacks
     * that arrive after the view is gone do nothing.
     */
    private var binding: TabsBinding? = null

    /**
     * The destination listener added in onViewCreated, removed again in onDestroyView.
     */
    private var navVisibilityListener: NavVisibilityListener? = null

    /**
     * Starts as MATCHES, which is the tab at position 0 shown first, so a delete before any tab
     * change targets the matches folder.
     */
    private var selectedTabType = ClipsTab.MATCHES

    private enum class ClipsTab { MATCHES, CAPSULES }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_clip, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the FragmentManager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_clips_list, container, false)
        // Each required child view is looked up in turn; the first missing one is reported
        var missingId = R.id.btCreateClip
        val createClipButton: ConstraintLayout? = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.btCreateClip)
        if (createClipButton != null) {
            missingId = R.id.capsulesPager
            val pager: ViewPager? = ViewBindings.findChildViewById<ViewPager>(view, R.id.capsulesPager)
            if (pager != null) {
                missingId = R.id.ivLogoClip
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.ivLogoClip) != null) {
                    missingId = R.id.tablayoutClips
                    val tabLayout: TabLayout? = ViewBindings.findChildViewById<TabLayout>(view, R.id.tablayoutClips)
                    if (tabLayout != null) {
                        // Assumes the layout's root is a ConstraintLayout; any other root type
                        // throws ClassCastException here.
                        val root = view as ConstraintLayout
                        binding = TabsBinding(root, createClipButton, pager, tabLayout)
                        return root
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and missingId then holds that lookup's id; for
        // example a missing pager reports capsulesPager.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Removes the same instance added in onViewCreated, so the NavController stops calling a
        // listener whose fragment no longer has a view.
        navVisibilityListener?.let {
            FragmentNavigation.navController(this).removeOnDestinationChangedListener(it)
        }
        navVisibilityListener = null
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The message is picked before the item id is checked, so it is computed for every menu
        // item, mount_clip included.
        val message = when (selectedTabType) {
            ClipsTab.MATCHES -> getString(R.string.clips_delete_all_matches_dialog)
            ClipsTab.CAPSULES -> getString(R.string.clips_delete_all_capsules_dialog)
        }
        return when (item.itemId) {
            R.id.delete_clip -> {
                // Files are deleted only in the confirm callback; the trailing empty lambda makes
                // cancel do nothing.
                DialogHelper.showConfirmDialog(
                    this,
                    getString(R.string.capsules_process_cancel_title),
                    message,
                    R.string.common_ok,
                    R.string.common_cancel,
                    {
                        // If the fragment is detached by the time the user confirms, context is
                        // null and nothing is deleted or rebuilt.
                        context?.let { context ->
                            val storageFolders = StorageFolders(context)
                            when (selectedTabType) {
                                // A null folder path reaches deleteFilesIn as null, where it
                                // deletes nothing.
                                ClipsTab.MATCHES -> deleteFilesIn(storageFolders.getMatchsFolderPath()?.absolutePath)
                                ClipsTab.CAPSULES -> deleteFilesIn(storageFolders.getCapsulesFolderPath()?.absolutePath)
                            }
                            val fragmentManager = childFragmentManager
                            // Build the pager
                            binding?.viewPager?.let {
                                // Replacing the adapter recreates the pages over the emptied
                                // folder; childFragmentManager is used because the pages are
                                // nested inside this fragment.
                                it.adapter = CapsulesPagerAdapter(context, fragmentManager)

                                // Binds the TabLayout to ViewPager
                                binding?.tabLayout?.setupWithViewPager(it)
                                // setupWithViewPager rebuilds the tabs from the adapter, so the
                                // labels are set again after each call; index 0 is matches and 1
                                // is capsules, matching ClipsTab.
                                binding?.tabLayout?.getTabAt(0)?.setText(getString(R.string.clips_matchs))
                                binding?.tabLayout?.getTabAt(1)?.setText(getString(R.string.clips_capsules))
                            }
                        }
                    },
                    {}
                )
                true
            }
            else -> {
                if (item.itemId == R.id.mount_clip) {
                    Navigator.navigate(FragmentNavigation.navController(this), ClipsMountDestination)
                }
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // View state
        activity?.setTitle(R.string.clips_list_title)
        (activity as AppCompatActivity?)?.supportActionBar?.show()

        // Build the pager
        binding?.viewPager?.let {
            // If context is null the pager is given a null adapter and shows no pages.
            it.adapter = this.context?.let { context -> CapsulesPagerAdapter(context, childFragmentManager) }

            // Binds the TabLayout to ViewPager
            binding?.tabLayout?.setupWithViewPager(it)
            binding?.tabLayout?.getTabAt(0)?.setText(getString(R.string.clips_matchs))
            binding?.tabLayout?.getTabAt(1)?.setText(getString(R.string.clips_capsules))
        }

        // Tab listener
        binding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Only positions 0 and 1 map to a tab type; any other position leaves
                // selectedTabType unchanged while still moving the pager.
                when (tab.position) {
                    0 -> selectedTabType = ClipsTab.MATCHES
                    1 -> selectedTabType = ClipsTab.CAPSULES
                }
                binding?.viewPager?.setCurrentItem(tab.position)
            }
        })

        // Create capsule button
        binding?.createClipButton?.visibility = if ("swish" == "swish") {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding?.createClipButton?.setOnClickListener(FragmentClickListener(this, 0))

        // Kept in a field so onDestroyView can remove this exact instance; each new view adds its
        // own listener.
        val listener = NavVisibilityListener(this)
        navVisibilityListener = listener
        FragmentNavigation.navController(this).addOnDestinationChangedListener(listener)
    }

    companion object {

        /**
         * Deletes the direct entries of the folder at path. A null path, a missing folder or a
         * non-directory makes listFiles return null, and nothing happens. A non-empty subfolder
         * cannot be removed by File.delete, so it returns false, which is logged and not thrown.
         */
        fun deleteFilesIn(path: String?) {
            val files = path?.let { File(it) }?.listFiles()?.toCollection(ArrayList())
            files?.forEach {
                if (!it.delete()) {
                    Logger.error("Failed to delete a clip, path: ${it.absolutePath}")
                }
            }
        }
    }
}
