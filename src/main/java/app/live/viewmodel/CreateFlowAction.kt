/*
 * Supplies a fresh paging source of feeds for one user on each call.
 */
package app.live.viewmodel

import androidx.paging.PagingSource
import app.live.models.StayLiveAPIFeed
import app.ui.staylive.StayLivePagingSource

internal class CreateFlowAction(
    private val viewModel: StayLiveViewModel2,
    private val userKey: String
) : Function0<PagingSource<Int, StayLiveAPIFeed>> {

    /**
     * Throws if accessToken is still null, so credentials must be loaded before paging starts.
     */
    override fun invoke()= StayLivePagingSource(viewModel.sessionStore, requireNotNull(viewModel.accessToken), userKey)
}
