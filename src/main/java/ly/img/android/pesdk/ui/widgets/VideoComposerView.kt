/*
 * Shows the composition's video parts as a horizontal list that can be reordered by dragging and
 * may end in an add item, and turns taps into editor actions. k0 reads the add-button flag and
 * posts populateList, which wraps the settings' videosValue in a MappedItemList, installs a new
 * adapter and attaches the touch helper. l0 undoes the helper and clears the listener. While a
 * drag is in progress, TouchCallback moves rows only on screen and remembers the target. The
 * composition is reordered once, on drop, in clearView.
 */
package ly.img.android.pesdk.ui.widgets

import activity.ActivityStartTask
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.DragEvent
import android.view.View
import android.widget.Toast
import androidx.annotation.Keep
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import callbacks2.VideoComposerListener
import com.velvetro.swishLive.R
import composition.MappedItemList
import composition.VideoPart
import java.lang.reflect.InvocationTargetException
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.ImgLyContext
import ly.img.android.pesdk.ui.adapter.g
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.panels.item.a_2
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.a0_2
import sourcetypes.AppContextProvider

class VideoComposerView : HorizontalListView {

  /**
   * Each Lazy runs its provider once, on first read, against this view's state handler and then
   * caches the result; the private properties below read through these.
   */
  val uiConfigLazy = lazy(UiConfigProvider(this))
  val menuStateLazy = lazy(MenuStateProvider(this))
  val videoStateLazy = lazy(VideoStateProvider(this))
  val compositionSettingsLazy = lazy(CompositionSettingsProvider(this))

  private val uiConfig by uiConfigLazy
  private val menuState by menuStateLazy
  private val videoState by videoStateLazy
  private val videoCompositionSettings by compositionSettingsLazy

  var listAdapter = g()


  /**
   * JvmOverloads emits the one-, two- and three-argument constructors that XML inflation looks up,
   * and Keep stops shrinking from removing them.
   */
  @JvmOverloads
  @Keep
  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

  /**
   * The helper is built with a TouchCallback and attached to this view the first time value is
   * read, which populateList does; l0 passes DetachItemTouchHelper to a.
   */
  val touchHelperLazy = a0_2<ItemTouchHelper> {
    ItemTouchHelper(TouchCallback()).apply {
      attachToRecyclerView(this@VideoComposerView)
    }
  }


  /**
   * Each call discards the old adapter, installs a new one fed with the given list, then sets its
   * j to a VideoComposerListener; l0 clears j again.
   */
  private fun setListAdapter(adapter: List<ly.img.android.pesdk.ui.adapter.a_2>) {
    listAdapter = g().also { listAdapter ->
      listAdapter.g(adapter)
      setAdapter(listAdapter)
      listAdapter.j = VideoComposerListener(this)
    }
  }


  override fun k0(stateHandler: StateHandler?) {
    val composition = stateHandler!!.z0(UiConfigComposition::class)
    val showLastAsAddButton = composition.u.getValue(composition, UiConfigComposition.y[0]) as Boolean
    // post defers building the list to a later pass of the UI thread's queue, so it runs after k0
    // returns.
    post {
      populateList(this, showLastAsAddButton)
    }
  }

  override fun l0(stateHandler: StateHandler?) {
    touchHelperLazy.a(DetachItemTouchHelper)
    listAdapter.j = null
  }

  override fun onDragEvent(event: DragEvent): Boolean {
    return super.onDragEvent(event)
  }

  /**
   * Drag is allowed in all four horizontal directions and the swipe directions are 0, so swiping
   * is disabled and onSwiped stays empty.
   */
  @Keep
  inner class TouchCallback : ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.START or ItemTouchHelper.END, 0) {
    /**
     * Set by each accepted onMove, consumed and cleared by clearView, reset by startDrag; null
     * means no move was accepted, so the drop changes nothing.
     */
    private var latestTarget: ViewHolder? = null

    override fun interpolateOutOfBoundsScroll(recyclerView: RecyclerView, viewSize: Int, viewSizeOutOfBounds: Int, totalSize: Int, msSinceStartScroll: Long): Int {
      // Auto-scroll speed is a tenth of how far the dragged view sticks out, regardless of time:
      // 200 px out scrolls 20 px.
      return viewSizeOutOfBounds / 10
    }

    override fun getDragDirs(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
      // Only positions up to itemCount - 2 can be dragged; with 5 items, positions 0 to 3 move and
      // the last, 4, gets 0 directions.
      return if (viewHolder.adapterPosition <= listAdapter.itemCount - 2) {
        super.getDragDirs(recyclerView, viewHolder)
      } else 0
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
      super.clearView(recyclerView, viewHolder)
      val target = latestTarget ?: return
      // After the notifyItemMoved calls in onMove this is the row's final position, and it becomes
      // movePart's destination index; a drop on the last position is ignored.
      val pos = viewHolder.adapterPosition
      if (pos <= listAdapter.itemCount - 2) {
        val holder = n0(viewHolder) as? VideoItemViewHolder
        val targetHolder = n0(target) as? VideoItemViewHolder

        if (holder != null && targetHolder != null) {
          val settings = getSettingsOf(this@VideoComposerView)
          // The lock is released in finally, so an exception from movePart or the refresh does not
          // leave it held.
          settings.acquirePartListReadLock()
          try {
            settings.videosValue
            val video = holder.data?.video
            if (video != null) {
              getSettingsOf(this@VideoComposerView).movePart(video, pos)
              listAdapter.notifyDataSetChanged()
            }
          } finally {
            settings.releasePartListReadLock()
          }
        }
      }
      latestTarget = null
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
      val startPos = viewHolder.adapterPosition
      val endPos = target.adapterPosition
      // With three videos plus the add item, itemCount is 4 and maxPos is 2, so any move from or
      // onto position 3 is refused.
      val maxPos = listAdapter.itemCount - 2


      // The last item can't be moved and nothing can be moved onto it.
      if (startPos > maxPos || endPos > maxPos) {
        cancelLongPress()
        return false
      }

      val holder = n0(viewHolder) as? VideoItemViewHolder
      val targetHolder = n0(target) as? VideoItemViewHolder

      if (holder == null || targetHolder == null) {
        cancelLongPress()
        return false
      }
      // Only the rows move here; clearView takes a non-null latestTarget as the sign that a move
      // happened and reorders the composition then.
      latestTarget = target
      listAdapter.notifyItemMoved(startPos, endPos)
      return true
    }

    fun startDrag(viewHolder: ViewHolder) {
      latestTarget = null
    }
  }

  /**
   * Every instance equals every other by class, so hashCode returns one constant to stay
   * consistent with equals.
   */
  @Keep
  class VideoAddItem : a_2("Video1") {

    override fun getLayout(): Int
      = R.layout.imgly_list_item_video_add

    override fun getViewHolderClass(): Class<VideoItemViewHolder>
      = VideoItemViewHolder::class.java

    override fun equals(other: Any?): Boolean {
      // A null other makes the right side null, so the comparison is false.
      return VideoAddItem::class == other?.let { it::class }
    }

    override fun hashCode(): Int {
      return 0
    }

    override fun isSelectable(): Boolean
      = false

    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<VideoAddItem> {
        override fun createFromParcel(source: Parcel): VideoAddItem {
          return VideoAddItem()
        }

        override fun newArray(size: Int): Array<VideoAddItem?> {
          return arrayOfNulls(size)
        }
      }
    }
  }

  /**
   * One row per VideoPart, shown with its video source's thumbnail; equality is by identity, so
   * two items for the same part still differ.
   */
  @Keep
  class VideoItem(val video: VideoPart) : a_2(null, video.getVideoSource().getThumbnailImageSource()) {

    override fun getLayout(): Int
      = R.layout.imgly_list_item_video_thump

    override fun getViewHolderClass(): Class<VideoItemViewHolder>
      = VideoItemViewHolder::class.java

    override fun equals(other: Any?): Boolean {
      return this === other
    }

    override fun hashCode(): Int {
      return super.hashCode()
    }

    override fun isSelectable(): Boolean
      = true

    override fun toString(): String {
      return name ?: "unknown"
    }

    companion object {

      @JvmField
      val CREATOR = object : Parcelable.Creator<VideoItem> {
        override fun createFromParcel(source: Parcel): VideoItem {
          TODO()
        }

        override fun newArray(size: Int): Array<VideoItem?> {
          return arrayOfNulls(size)
        }
      }

    }
  }

  @Keep
  class VideoItemViewHolder(v: View) : DefaultViewHolder(v) {

    override fun bindData(itemData: a_2?) {
      super.bindData(itemData)
      // Binding anything but a VideoItem, such as the add row, stores null here, and clearView
      // then skips the move.
      this.data = itemData as? VideoItem
    }

    var data: VideoItem? = null

  }

  companion object {

    fun getSettingsOf(view: VideoComposerView) = view.videoCompositionSettings

    /**
     * Branches on the item's type; null and any other type match no branch and do nothing.
     */
    fun onItemClicked(view: VideoComposerView, item: ly.img.android.pesdk.ui.adapter.a_2?) {
      when (item) {
        is VideoAddItem -> {
          val context = view.context as ImgLyContext
          // Opens the video library panel when that module is available.
          val openedAbove = try {
            // Calls a static openIfEnabled(StateHandler) by reflection, so the panel class is
            // optional; each caught error counts as not opened, and the Boolean result decides
            // whether the fallback runs.
            Class.forName("ly.img.android.pesdk.ui.panels.VideoLibraryToolPanel")
              .getDeclaredMethod("openIfEnabled", StateHandler::class.java)
              .invoke(null, context.stateHandler) as Boolean
          } catch (ignore: NoClassDefFoundError) {
            false
          } catch (ignore: ClassNotFoundException) {
            false
          } catch (ignore: NoSuchMethodException) {
            false
          } catch (ignore: IllegalAccessException) {
            false
          } catch (ignore: InvocationTargetException) {
            false
          }

          if (!openedAbove) {
            // We create the intent and show a message to prevent a crash.
            val editorHost = view.context as ImgLyContext
            val callback = editorHost.q()
            val uiConfig = view.uiConfig
            // Copies the configured Intent, so adding the read-URI grant flag leaves the
            // configured one unchanged.
            val intent = Intent(uiConfig.v.getValue(uiConfig, UiConfigComposition.y[1]) as Intent)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
              val resultHandler = GalleryResultHandler(view)
              // The task runs on the main thread with a GalleryResultHandler for the result; an
              // ActivityNotFoundException thrown here shows a long toast instead.
              ThreadUtils.runOnMainThread(ActivityStartTask(callback, resultHandler, intent))
            } catch (notFound: ActivityNotFoundException) {
              val toast = Toast.makeText(
                AppContextProvider.getAppContext(),
                R.string.imgly_no_gallery_found, Toast.LENGTH_LONG
              )
              toast.show()
            }
          }
        }

        is VideoItem -> {
          view.videoState.setVideoPart(item.video)
          view.menuState.run {
            // Looks up the trim tool in the panel registry.
            val toolRegistry = UiState.toolRegistry
            val registryLock = toolRegistry.lock
            registryLock.lock()
            val mainCanvasTool = toolRegistry.items["imgly_tool_composition_trim"]
            registryLock.unlock()
            if (mainCanvasTool != null) {
              // When the trim tool is not already on top it is pushed and TOOL_STACK_CHANGED then
              // ENTER_TOOL go to b; otherwise only REFRESH_PANEL does.
              if (mainCanvasTool != topEntry.tool) {
                getToolStack().addTool(mainCanvasTool)
                b("UiStateMenu.TOOL_STACK_CHANGED", false)
                b("UiStateMenu.ENTER_TOOL", false)
              } else {
                b("UiStateMenu.REFRESH_PANEL", false)
              }
            } else {
              // Without a registered trim tool the menu returns to its root.
              popToRoot()
            }
          }
        }
      }
    }

    fun populateList(view: VideoComposerView, addVideoButton: Boolean) {
      val items = MappedItemList(
        view.videoCompositionSettings.videosValue,
        if (addVideoButton) VideoAddItemFactory else null,
        if (addVideoButton) 1 else 0, VideoItemFactory
      )

      view.setListAdapter(items)

      // Reading value creates and attaches the helper on first use; this call attaches it again
      // after l0, and ItemTouchHelper ignores a repeat attach to the same view.
      view.touchHelperLazy.value.attachToRecyclerView(view)
      view.itemAnimator = DefaultItemAnimator()
    }

    const val DEFAULT_INDEX = 0
  }
}
