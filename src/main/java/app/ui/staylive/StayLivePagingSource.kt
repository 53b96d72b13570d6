/*
 * Loads scheduled lives for one schedule and channel in numbered pages starting at 1. load fetches
 * a page from StayLiveAPI and turns its result into a page, an end of list or an error.
 * getRefreshKey picks the page to reload around the last viewed position.
 */
package app.ui.staylive

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.live.models.StayLiveAPIFeed
import app.nav.ErrorResult
import app.nav.SuccessResult
import app.youtube.StayLiveAPI

class StayLivePagingSource(
    private val stayLiveApi: StayLiveAPI,
    private val scheduleId: String,
    private val channelId: String
) : PagingSource<Int, StayLiveAPIFeed>() {

    override fun getRefreshKey(state: PagingState<Int, StayLiveAPIFeed>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state
                .pages
                .takeIf { it.any { item -> item.data.isNotEmpty() } }
                ?.run {
                    var dropLastIfAny = 0
                    var pageIndex = anchorPosition - state.leadingPlaceholderCount
                    // Walks the pages and subtracts their sizes until the offset falls inside one.
                    // For example, with two pages of 20 items and an anchor of 25, the offset
                    // becomes 5 in the second page.
                    while (dropLastIfAny < lastIndex && pageIndex > get(dropLastIfAny).data.lastIndex) {
                        pageIndex -= get(dropLastIfAny).data.size
                        dropLastIfAny++
                    }
                    if (pageIndex < 0) first() else get(dropLastIfAny)
                }
            // Gives the anchor page's own key, derived from its neighbour keys. If every page is
            // empty, there is no anchor page, and the refresh restarts at page 1.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: PagingSource.LoadParams<Int>): LoadResult<Int, StayLiveAPIFeed> {
        val page = params.key ?: 1

        return try {
            when (val result = stayLiveApi.fetchScheduledLive(scheduleId, channelId, page, params.loadSize)) {
                is SuccessResult -> {
                    // An empty page ends paging, and page 1 has no previous key.
                    LoadResult.Page(
                        data = result.data,
                        prevKey = if (page == 1) null else page - 1,
                        nextKey = if (result.data.isEmpty()) null else page + 1
                    )
                }

                is ErrorResult -> LoadResult.Error(Exception(result.message))
                else -> LoadResult.Error(IllegalStateException())
            }
        } catch (e: Exception) {
            // Thrown exceptions become a load error that Paging reports, not a crash.
            LoadResult.Error(e)
        }
    }
}
