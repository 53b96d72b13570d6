package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import composition.VideoPart
import composition.VideoPartData
import composition.VideoPartListener
import delegates.WeakSettingsRef
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.WeakCallSet
import sourcetypes.ToolType
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * This is the settings class to save the Video that is in edit.
 */
class VideoCompositionSettings : ImglySettings {

  /**
   * The lock is fair, so waiting writers are not starved by a steady stream of readers.
   */
  private val partListLock = ReentrantReadWriteLock(true)

  var dirty = false

  private val videoState: VideoState by lazy { getOrCreateState(VideoState::class.java) }
  private val trimSettings: TrimSettings by lazy { getOrCreateState(TrimSettings::class.java) }

  /**
   * This is a list of video parts that represents the composition.
   */
  val videosValue: DataSourceArrayList<VideoPart> by setting(DataSourceArrayList<VideoPart>(),
                                  revertStrategy = RevertStrategy.NONE,
                                  lockRead = ::acquirePartListReadLock,
                                  unLockRead = ::releasePartListReadLock,
                                  lockWrite = ::acquirePartListWriteLock,
                                  unLockWrite = ::releasePartListWriteLock)

  constructor() : this(null)

  constructor(parcel: Parcel?) : super(parcel)

  fun acquirePartListReadLock() {
    partListLock.readLock().lock()
  }

  fun releasePartListReadLock() {
    partListLock.readLock().unlock()
  }

  private fun acquirePartListWriteLock() {
    partListLock.writeLock().lock()
  }

  private fun releasePartListWriteLock() {
    partListLock.writeLock().unlock()
  }


  fun addVideo(videoPart: VideoPartData) {
    if (videosValue.isEmpty()) {
      val loadState = getState(LoadSettings::class)
      if (loadState.source == null) {
        // Replace the LoadSettings input only if its empty
        loadState.source = videoPart.source.getSourceAsUri()
      }
    }

    if (isCompositionSupported()) {
      partListLock.write {
        videosValue.add(VideoCompositionPart(videoPart).also {
          it.settings = this
        })
      }

      updateStartTime(true)
      dispatchEvent(VIDEO_ADDED, false)
      dispatchEvent(VIDEO_LIST_CHANGED, false)
    }
  }

  /**
   * Find the index of the part at [time] with an offset.
   * Negative [offset] go to smaller indices and positive offsets to bigger.
   * If [loop] is true then the start of the list and the end connects.
   *
   * @param time the time to find the [VideoPart]
   * @param offset positive or negative offset. 0 if the part that holds the time is needed.
   * @param loop true if index relative [offset] should start at begin of the list when reach the end
   * @param ignoreTrim true if the trim range should be ignored
   */
  fun indexAtTime(time: Long, offset: Int = 0, loop: Boolean = false, ignoreTrim: Boolean = false): Int {
    return partListLock.read {
      // Without ignoreTrim the search is confined to the trim window. The end falls back to the
      // whole list's span when ignoreTrim is set or the clamped end is negative.
      val begin = if (ignoreTrim) 0L else trimSettings.clampedStartTime
      val end = trimSettings.clampedEndTime.takeIf { !ignoreTrim && it >= 0 }
        ?: ((videosValue.lastOrNull()?.endTime ?: 0L) - (videosValue.firstOrNull()?.previousEndTime ?: 0L))

      // With loop, the time wraps into begin..end. For example, begin 0, end 10 and time 23 give
      // 3. Without loop, a time outside the window returns -1.
      val global = if (loop) {
        ((time - begin) % (end - begin).coerceAtLeast(1)) + begin
      } else {
        time.takeIf { it in begin..end } ?: return -1
      }

      var lastPartEnd = 0L
      var takeIndex = -1
      var endIndex = -1
      var firstIndex = -1
      videosValue.forEachIndexed { index, part ->
        part.apply {
          // Collect the first index of the part
          if (endTime >= begin && firstIndex == -1) {
            firstIndex = index
          }
          // Collect the last index
          if (lastPartEnd <= end) {
            endIndex = index
          }
          // Collect index where the time hits the part
          if (lastPartEnd <= global) {
            takeIndex = index
          }
          lastPartEnd += duration
        }
      }

      if (takeIndex < 0) return -1

      (if (loop) {
        // The double modulo keeps negative offsets in range. With firstIndex 2, endIndex 4 and
        // takeIndex+offset 1, the relative value -1 becomes ((-1 % 3) + 3) % 3 = 2, giving index
        // 4.
        val size = (endIndex - firstIndex + 1).coerceAtLeast(1)
        ((((takeIndex + offset - firstIndex) % size) + size) % size) + firstIndex
      } else {
        takeIndex + offset
      }).takeIf { it in firstIndex..endIndex } ?: -1
    }
  }

  /**
   * Get the part at [time]
   */
  fun getPartAtTime(time: Long, offset: Int = 0, loop: Boolean = false, ignoreTrim: Boolean = false): VideoPart? = partListLock.read {
    videosValue.getOrNull(indexAtTime(time, offset, loop, ignoreTrim))
  }

  /**
   * This moves the [part] to a new [index].
   */
  fun movePart(part: VideoPart, index: Int) {
    partListLock.write {
      // The part is removed before it is inserted, so index refers to positions in the list
      // without the part. remove finds it through equals, which compares uuids.
      videosValue.remove(part)
      videosValue.add(index, part)
    }
    dispatchEvent(VIDEO_LIST_CHANGED, false)
  }

  /**
   * Sync the part list with the video source of the [LoadState].
   * All changes to the video source will be propagated to the part list.
   * You can use this method also if you know the video source changes.
   * This also generates a valid time line if the video has changed.
   */
  fun syncVideoSource() {
    val firstPart: VideoPart? = partListLock.read {
      videosValue.firstOrNull()
    }

    // Once the list has a part, it is rebuilt only after dirty is set.
    if (!dirty && firstPart != null) return // Is already synced.

    val videoSource = getOrCreateState(LoadState::class.java).videoSource ?: return

    if (videoSource.sourceType != VideoSource.SOURCE_TYPE.EMPTY) {
      if (firstPart?.source != videoSource) {
        partListLock.write {
          videosValue.clear()
          videosValue.add(VideoCompositionPart(VideoPartData(videoSource)).also {
            it.settings = this
          })
        }
        dispatchEvent(VIDEO_LIST_CHANGED, false)

      } else if (firstPart != null && firstPart.isModified) {
        // Same source but trimmed: the trim is reset. A sourceDuration of -1 makes duration fall
        // back to fileDuration. Each setter also calls updateStartTime(true).
        firstPart.trimStart = 0L
        firstPart.sourceDuration = -1L
      }

      updateStartTime(false)
    }
    dirty = false
  }

  private fun updateStartTime(reset: Boolean) {
    // An empty list caches a duration of 1.
    videoState.cachedDuration = (videosValue.lastOrNull()?.endTime?.minus(1)) ?: 1

    if (reset) {
      // Resetting puts the trim start at 0 and the end at -1, which indexAtTime treats as the end
      // of the list.
      trimSettings.setStartTimeClamped(0)
      trimSettings.updateEndTime(-1)
    }
    dispatchEvent(VIDEO_START_TIME, false)
  }

  public override fun clone(): Any = super.clone()

  override fun onAttached() {
    super.onAttached()
    // Insert video if list is empty
    getOrCreateState(LoadState::class.java).videoSource?.takeIf { it.sourceType != VideoSource.SOURCE_TYPE.EMPTY }?.also {
      if (videosValue.size == 0) {
        videosValue.add(VideoCompositionPart(VideoPartData(it)))
      }
    }

    // The settings reference is weak and not parcelled, so every part must get it again after
    // attaching. Otherwise previous and next resolve to null.
    videosValue.forEach {
      (it as VideoCompositionPart).settings = this
    }
    // An empty list caches -1 here.
    videoState.cachedDuration = videosValue.lastOrNull()?.endTime ?: -1
  }

  override fun hasChanges(): Boolean {
    val videoSource = getOrCreateState(LoadState::class.java).videoSource
    val firstPart = videosValue.firstOrNull()
    // This counts as a change if there is more than one part, or if the single part differs from
    // the loaded source or is trimmed.
    return videosValue.size > 1 ||
           firstPart != null && (firstPart.source != videoSource || firstPart.isModified)
  }

  override fun isCompositionSupported() = hasConfigFlag(ToolType.COMPOSITION)

  companion object {
    const val VIDEO_ADDED = "VideoCompositionSettings.VIDEO_ADDED"
    const val VIDEO_START_TIME = "VideoCompositionSettings.VIDEO_START_TIME"
    const val VIDEO_LIST_CHANGED = "VideoCompositionSettings.VIDEO_LIST_CHANGED"

    @JvmField
    @Suppress("unused")
    val CREATOR = object : Parcelable.Creator<VideoCompositionSettings> {
      override fun createFromParcel(source: Parcel): VideoCompositionSettings = VideoCompositionSettings(source)

      override fun newArray(size: Int): Array<VideoCompositionSettings?> = arrayOfNulls(size)
    }
  }

  class VideoCompositionPart(videoPart: VideoPartData, private val uuid: String) : DataSourceArrayList.Item, Parcelable, VideoPart {

    private var previousPart: VideoPart? = null

    private var nextPart: VideoPart? = null

    /**
     * The listeners are held by the part itself, since its [settings] can be reassigned.
     */
    private val listeners = PartListenerSet()

    override fun addListener(listener: VideoPartListener) {
      listeners.weakSet(listener, false)
    }

    override fun removeListener(listener: VideoPartListener) {
      listeners.remove(listener)
    }

    internal var settings: VideoCompositionSettings? by WeakSettingsRef(WeakReference<VideoCompositionSettings>(null))

    override val source: VideoSource = videoPart.source

    override val audioSource: AudioSource = AudioSource.create(source)

    override var trimStart: Long = videoPart.trimStart
      set(value) {
        field = value
        settings?.updateStartTime(true)
        listeners.onPartChanged(this)
      }

    /**
     * A null or non-positive duration from the data falls back to the file's own duration.
     */
    override var sourceDuration: Long = videoPart.sourceDuration?.takeIf { it > 0 } ?: fileDuration
      set(value) {
        field = value
        settings?.updateStartTime(true)
        listeners.onPartChanged(this)
      }

    /**
     * For example, sourceDuration 10_000 and trimStart 2_000 give a duration of 8_000.
     */
    override val duration: Long
      get() = if (sourceDuration > 0) sourceDuration - trimStart
      else fileDuration

    override val previousEndTime: Long
      get() = getPreviousPart()?.endTime ?: 0L

    override val endTime: Long
      get() = previousEndTime + duration

    override val fileDuration: Long
      get() = source.fetchFormatInfo()?.durationInNano ?: 0L

    override val previous: VideoPart?
      get() = getPreviousPart()

    override val next: VideoPart?
      get() = getNextPart()

    constructor(videoPart: VideoPartData) : this(videoPart, UUID.randomUUID().toString())

    /**
     * This returns null when settings is unset or already collected. In that case previousEndTime
     * becomes 0.
     */
    fun getNextPart(): VideoPart? = settings?.run {
      partListLock.read {
        this@VideoCompositionPart.nextPart
      }
    }

    override fun setNextPart(nextPart: VideoPart?) {
      this.nextPart = nextPart
    }

    override fun setPreviousPart(previousPart: VideoPart?) {
      this.previousPart = previousPart
    }

    fun getPreviousPart(): VideoPart? = settings?.run {
      partListLock.read {
        this@VideoCompositionPart.previousPart
      }
    }

    override fun isLast(): Boolean = getNextPart() == null

    /**
     * For example, previousEndTime 5_000, trimStart 1_000 and globalTime 7_000 give a local time
     * of 3_000. toGlobalTime reverses this.
     */
    override fun toLocalTime(loop: Boolean, globalTime: Long): Long = (globalTime - previousEndTime + trimStart)
      .let { if (loop) MathUtils.mapIntoRange(it, trimStart, sourceDuration) else it }

    override fun toGlobalTime(localTimelineTime: Long): Long = (localTimelineTime + previousEndTime - trimStart)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      // Only the part data and uuid are written, in the order createFromParcel reads them. Links,
      // listeners and settings must be restored by the owner.
      dest.writeParcelable(VideoPartData(source, trimStart, sourceDuration), flags)
      dest.writeString(uuid)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // Identity is the uuid. It survives parcelling, so a restored part equals the original.
      return uuid == (other as? VideoCompositionPart)?.uuid
    }

    override fun hashCode(): Int = uuid.hashCode()

    /**
     * Elvis binds tighter than !=, so a missing format info is compared as 0.
     */
    override val isModified: Boolean
      get() = trimStart != 0L || sourceDuration != source.fetchFormatInfo()?.durationInNano ?: 0L

    class PartListenerSet : WeakCallSet<VideoPartListener>(), VideoPartListener {
      override fun onPartChanged(part: VideoPart) {
        iterator().forEach { it.onPartChanged(part) }
      }
    }

    companion object {

      @JvmField
      val CREATOR = object : Parcelable.Creator<VideoCompositionPart> {
        override fun newArray(size: Int): Array<VideoCompositionPart?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): VideoCompositionPart {
          val videoPart = parcel.readParcelable<VideoPartData>(VideoPartData::class.java.classLoader)!!
          val uuid = parcel.readString()!!
          return VideoCompositionPart(videoPart, uuid)
        }
      }
    }
  }
}
