// Stand-in for androidx.paging 3 (not served): the pieces the Staylive broadcast list calls, loading pages on demand.
package androidx.paging

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf

/** Loads one page of values for a key; the first load has a null key. */
abstract class PagingSource<Key : Any, Value : Any> {

    class LoadParams<Key : Any>(val key: Key?, val loadSize: Int)

    sealed class LoadResult<Key : Any, Value : Any> {
        class Page<Key : Any, Value : Any>(val data: List<Value>, val prevKey: Key?, val nextKey: Key?) : LoadResult<Key, Value>()
        class Error<Key : Any, Value : Any>(val throwable: Throwable) : LoadResult<Key, Value>()
    }

    abstract suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value>

    abstract fun getRefreshKey(state: PagingState<Key, Value>): Key?
}

/** The pages loaded so far, with the position the list was last read at. */
class PagingState<Key : Any, Value : Any>(
    val pages: List<PagingSource.LoadResult.Page<Key, Value>>,
    val anchorPosition: Int?,
    val leadingPlaceholderCount: Int = 0
)

class PagingConfig(val pageSize: Int, val initialLoadSize: Int = pageSize * 3)

/** A stream of lists, each read page by page from a new PagingSource. */
class Pager<Key : Any, Value : Any>(
    private val config: PagingConfig,
    private val initialKey: Key? = null,
    private val pagingSourceFactory: () -> PagingSource<Key, Value>
) {
    val flow: Flow<PagingData<Value>> get() = flowOf(PagingData(PageLoader(config, initialKey, pagingSourceFactory())))
}

/** One list: hands out its pages in order, one load at a time. */
class PagingData<T : Any> internal constructor(internal val loader: PageLoader<*, T>)

internal class PageLoader<Key : Any, T : Any>(
    private val config: PagingConfig,
    private var nextKey: Key?,
    private val source: PagingSource<Key, T>
) {
    private val pages = ArrayList<PagingSource.LoadResult.Page<Key, T>>()
    var endReached = false
        private set

    /** The next page's items, or null when the source has no more. Errors are thrown. */
    suspend fun loadNext(): List<T>? {
        if (endReached) return null
        val size = if (pages.isEmpty()) config.initialLoadSize else config.pageSize
        return when (val result = source.load(PagingSource.LoadParams(nextKey, size))) {
            is PagingSource.LoadResult.Page -> {
                pages.add(result)
                nextKey = result.nextKey
                if (result.nextKey == null) endReached = true
                result.data
            }
            is PagingSource.LoadResult.Error -> throw result.throwable
        }
    }
}

sealed class LoadState(val endOfPaginationReached: Boolean) {
    class NotLoading(endOfPaginationReached: Boolean) : LoadState(endOfPaginationReached)
    object Loading : LoadState(false)
    class Error(val error: Throwable) : LoadState(false)
}

class CombinedLoadStates(val refresh: LoadState, val prepend: LoadState, val append: LoadState)

/**
 * A RecyclerView adapter over a PagingData: submitData loads the first page, then the next page
 * each time a row near the end is read, until the source has no more.
 */
abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    @Suppress("unused") private val diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {

    private val items = ArrayList<T>()
    private var appendRequests: Channel<Unit>? = null
    private var loading = false
    private var endReached = false
    private val states = MutableStateFlow(
        CombinedLoadStates(LoadState.Loading, LoadState.NotLoading(true), LoadState.NotLoading(false))
    )

    val loadStateFlow: Flow<CombinedLoadStates> get() = states

    override fun getItemCount(): Int = items.size

    protected fun getItem(position: Int): T? {
        // Reading one of the last rows asks for the next page.
        if (!loading && !endReached && position >= items.size - 5) appendRequests?.trySend(Unit)
        return items.getOrNull(position)
    }

    /** Replaces the list; suspends, loading pages as they are asked for, until cancelled. */
    suspend fun submitData(pagingData: PagingData<T>) {
        val requests = Channel<Unit>(Channel.CONFLATED)
        appendRequests = requests
        val removed = items.size
        items.clear()
        endReached = false
        if (removed > 0) notifyItemRangeRemoved(0, removed)
        var refresh = true
        requests.trySend(Unit)
        for (request in requests) {
            if (endReached) continue
            loading = true
            states.value = CombinedLoadStates(
                if (refresh) LoadState.Loading else LoadState.NotLoading(false),
                LoadState.NotLoading(true),
                if (refresh) LoadState.NotLoading(false) else LoadState.Loading
            )
            val page = try {
                pagingData.loader.loadNext()
            } catch (e: Exception) {
                loading = false
                val error = LoadState.Error(e)
                states.value = CombinedLoadStates(if (refresh) error else LoadState.NotLoading(false), LoadState.NotLoading(true), if (refresh) LoadState.NotLoading(false) else error)
                continue
            }
            endReached = pagingData.loader.endReached
            if (page != null && page.isNotEmpty()) {
                val start = items.size
                items.addAll(page)
                notifyItemRangeInserted(start, page.size)
            }
            loading = false
            refresh = false
            states.value = CombinedLoadStates(LoadState.NotLoading(false), LoadState.NotLoading(true), LoadState.NotLoading(endReached))
        }
    }
}
