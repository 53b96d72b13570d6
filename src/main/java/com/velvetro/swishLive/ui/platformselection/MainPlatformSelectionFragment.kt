/*
 * Shows the primary platform list in a single-column grid and a separate tappable container for
 * other platforms, then sets the activity title. The adapter is built once in onCreate from the
 * context and is reused by each new view. The binding is created in onCreateView after every
 * required child is found and is cleared in onDestroyView, so view access outside that span finds
 * null and does nothing.
 */
package com.velvetro.swishLive.ui.platformselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import layouts.MainPlatformSelectionBinding
import app.ui.platforms.PlatformSelectionClickListener
import app.ui.platforms.PrimaryPlatformAdapter

class MainPlatformSelectionFragment : PortraitFragment() {
    private var binding: MainPlatformSelectionBinding? = null
    /**
     * Assigned only when context is non-null in onCreate; otherwise the read in onViewCreated
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mainPlatformSelectionAdapter: PrimaryPlatformAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context?.let {
            mainPlatformSelectionAdapter = PrimaryPlatformAdapter(it)
        }
    }

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_main_platform_selection, container, false)
        /* Id of the view being looked up, reported if it is missing */
        var missingId = R.id.imageView3
        val imageView3 = ViewBindings.findChildViewById<ImageView>(view, R.id.imageView3)
        if (imageView3 != null) {
            missingId = R.id.otherPlatformContainer
            // Kept as a plain View because it is only used as a click target.
            val otherPlatformContainer: View? = ViewBindings.findChildViewById<View>(view, R.id.otherPlatformContainer)
            if (otherPlatformContainer != null) {
                missingId = R.id.platformRecycler
                val platformRecycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.platformRecycler)
                if (platformRecycler != null) {
                    missingId = R.id.textView11
                    val textView11 = ViewBindings.findChildViewById<TextView>(view, R.id.textView11)
                    if (textView11 != null) {
                        val root = view as ConstraintLayout
                        this.binding = MainPlatformSelectionBinding(root, imageView3, otherPlatformContainer, platformRecycler, textView11)
                        return root
                    }
                }
            }
        }
        // Names the first view that was not found; missingId moves forward just before each
        // lookup.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.platformRecycler?.let {
            // A span count of 1 gives one item per row, like a vertical list.
            it.layoutManager = GridLayoutManager(context, 1)
            it.adapter = mainPlatformSelectionAdapter
        }
        binding?.otherPlatformContainer?.setOnClickListener(PlatformSelectionClickListener())

        // Runs on each view creation, so the title is set again when the view is rebuilt.
        activity?.setTitle(R.string.home_platformselection_title)
    }
}
