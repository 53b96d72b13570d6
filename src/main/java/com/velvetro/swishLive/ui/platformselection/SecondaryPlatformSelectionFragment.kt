/*
 * Shows the secondary platform list in a single-column grid and sets the activity title for it.
 * The adapter is created once in onCreate and attached to each new recycler in onViewCreated. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.velvetro.swishLive.ui.platformselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SecondaryPlatformSelectionBinding
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.ui.platforms.SecondaryPlatformAdapter

class SecondaryPlatformSelectionFragment : PortraitFragment() {
    private var binding: SecondaryPlatformSelectionBinding? = null
    /**
     * Left unset if onCreate runs without a context, and then onViewCreated throws on its first
     * read.
     */
    private lateinit var secondaryPlatformSelectionAdapter: SecondaryPlatformAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context?.let {
            secondaryPlatformSelectionAdapter = SecondaryPlatformAdapter(it)
        }
    }

    override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_secondary_platform_selection, container, false)
        val platformRecycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.platformRecycler)
        // The recycler is the binding's only child view, so if it is absent inflation stops with
        // its resource name in the message.
        if (platformRecycler == null) {
            val resourceName = view.resources.getResourceName(R.id.platformRecycler)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val root = view as ConstraintLayout
        this.binding = SecondaryPlatformSelectionBinding(root, platformRecycler)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.platformRecycler?.let {
            // One span gives a single column.
            it.layoutManager = GridLayoutManager(context, 1)
            it.adapter = secondaryPlatformSelectionAdapter
        }

        // Reapplied whenever the view is recreated.
        activity?.setTitle(R.string.home_platformselection_others)
    }
}
