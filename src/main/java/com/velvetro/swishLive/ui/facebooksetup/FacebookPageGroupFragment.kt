/*
 * Lets the user pick from a list of Facebook pages or groups, using an adapter backed by a view
 * model shared with the host activity. onCreate builds the adapter and clears the view model's
 * profile and page, onCreateView checks for and binds the header text and recycler, and
 * onViewCreated loads the adapter according to selectionState. pages, groups and selectionState
 * are read only in onViewCreated, so they must be set before the view is created to show up.
 */
package com.velvetro.swishLive.ui.facebooksetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.live.models.FacebookGroup
import app.live.models.FacebookPage
import app.live.viewmodel.FacebookLiveViewModel
import app.ui.binding.TextDividerBinding
import app.ui.listeners2.FacebookSelectionAdapter
import app.ui.listeners2.FacebookUserDetailPagerAdapter
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment

class FacebookPageGroupFragment : PortraitFragment() {
    /**
     * Scoped to the activity, so other fragments of the same activity see the same instance and
     * its profile and page.
     */
    private val viewModel: FacebookLiveViewModel by activityViewModels()
    private var _binding: TextDividerBinding? = null
    private val binding get() = _binding
    private lateinit var facebookPagesAdapter: FacebookSelectionAdapter
    var pages: List<FacebookPage> = listOf()
    var groups: List<FacebookGroup> = listOf()
    // 1 shows the pages, 2 shows the groups
    var selectionState = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per fragment instance, before onViewCreated, which reads this lateinit field.
        facebookPagesAdapter = FacebookSelectionAdapter(viewModel)
        // Resets any profile and page held in the shared view model each time this fragment is
        // created.
        viewModel.profile = null
        viewModel.page = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_facebook_page_group, container, false)
        // Id of the first required view that is missing from the layout
        var missingId = R.id.facebookPagesHeaders2
        val textView = ViewBindings.findChildViewById<TextView>(view, R.id.facebookPagesHeaders2)
        if (textView != null) {
            missingId = R.id.facebookPagesRecycler
            // Though named divider, this is the RecyclerView that lists the pages or groups.
            val divider = ViewBindings.findChildViewById<RecyclerView>(view, R.id.facebookPagesRecycler)
            if (divider != null) {
                val root = view as ConstraintLayout
                _binding = TextDividerBinding(root, textView, divider)
                return root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.divider?.apply {
            // The label is needed because inside apply, this refers to the RecyclerView, not the
            // fragment.
            layoutManager = LinearLayoutManager(this@FacebookPageGroupFragment.context)
            adapter = facebookPagesAdapter

            // Values other than 1 and 2 match no branch, leaving the adapter without data from
            // this fragment and the header text unset.
            when (selectionState) {
                1 -> {
                    facebookPagesAdapter.pages = pages
                    facebookPagesAdapter.notifyDataSetChanged()
                    facebookPagesAdapter.mode = FacebookUserDetailPagerAdapter.FacebookPages.Pages
                    binding?.textView?.text = getString(R.string.facebooksetup_selectpage_title)
                }

                2 -> {
                    facebookPagesAdapter.groups = groups
                    facebookPagesAdapter.notifyDataSetChanged()
                    facebookPagesAdapter.mode = FacebookUserDetailPagerAdapter.FacebookPages.Groups
                    binding?.textView?.text = getString(R.string.facebooksetup_selectgroup_title)
                }
            }
        }
    }
}
