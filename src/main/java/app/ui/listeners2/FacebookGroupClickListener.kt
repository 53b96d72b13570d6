/*
 * Handles a tap on a group row: it stores the group in the view model's page field, records the
 * row's position as selected, and rebinds every row.
 */
package app.ui.listeners2

import android.view.View
import app.live.models.FacebookGroup

/**
 * Callback for when a group is selected.
 */

class FacebookGroupClickListener(
    private val adapter: FacebookSelectionAdapter,
    private val group: FacebookGroup,
    private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.viewModel.page = group
        adapter.selectedPosition = position
        adapter.notifyDataSetChanged()
    }
}
