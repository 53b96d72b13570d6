/*
 * Handles a tap on a page row: it stores the page in the view model's profile field, records the
 * row's position as selected, and rebinds every row.
 */
package app.ui.listeners2

import android.view.View
import app.live.models.FacebookPage

/**
 * Callback for when a page is selected.
 */

class FacebookPageClickListener(
    private val adapter: FacebookSelectionAdapter,
    private val page: FacebookPage,
    private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.viewModel.profile = page
        adapter.selectedPosition = position
        adapter.notifyDataSetChanged()
    }


}
