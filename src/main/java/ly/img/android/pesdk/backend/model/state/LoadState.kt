package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import imagesizes.ImageSize
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.ThreadUtils
import sourcetypes.EditorType

/**
 * Every image or video source is represented by this state at runtime.
 */
open class LoadState internal constructor() : ImglyState() {

    /** Controls the load process that runs in its own background thread */
    internal var sourceLoadStarted = false

    /**
     * Returns the [ImageSource] of the image loaded from the source of [LoadSettings],
     * or `null` if the editor type is not PESDK.
     */
    var imageSource: ImageSource? = null
        get() {
            // A stored source is hidden when the editor type does not match it.
            return if (settingsType == EditorType.PESDK) field else null
        }
        private set
    /**
     * Returns the [VideoSource] of the video loaded from the source of [LoadSettings],
     * or `null` if the editor type is not VESDK.
     */
    var videoSource: VideoSource? = null
        get() {
            return if (settingsType == EditorType.VESDK) field else null
        }
        private set

    /**
     * Returns the [ImageSize] of the currently loaded image or video.
     * This is [ImageSize.ZERO] as long as no size is known.
     */
    /** Size of the loaded source (same as [imageSize]). */
    val sourceInfo: ImageSize get() = imageSize

    val imageSize: ImageSize
        get() {
            // The image size wins over the video size; ZERO when neither source gives one.
            return imageSource?.size
                ?: return videoSource?.fetchFormatInfo()?.rotatedSize
                ?: ImageSize.ZERO
        }

    /**
     * The state of the current source: 1 before loading, 2 if the source is broken,
     * 3 if an image is ready and 4 if a video is ready.
     */
    var sourceState: Int = 1
    private set

    /**
     * Returns `true` if the loaded source doesn't fit the current editor type,
     * i.e. no image is ready for PESDK or no video is ready for VESDK.
     */
    fun isSourceNotReady() = (settingsType == EditorType.PESDK && sourceState != 3)
            || (settingsType == EditorType.VESDK && sourceState != 4)

    /**
     * Loads an image or a video by the defined source path off the main thread,
     * unless the editor hasn't requested it yet or a load is already running.
     */
    fun startLoadIfNeeded(editorShowState: EditorShowState) {
        if (editorShowState.imageLoadRequested && !sourceLoadStarted) {
            // Set before the thread starts, so repeated calls during a load do not start a second
            // one.
            sourceLoadStarted = true
            // identityHashCode(null) is 0, so every load task gets the same name.
            object : ThreadUtils.Task(
                "ImageSourcePathLoad${System.identityHashCode(null)}"
            ) {
                override fun run() {
                    loadSource()
                    // SOURCE_INFO is dispatched from the background thread after every load
                    // attempt.
                    dispatchEvent("LoadState.SOURCE_INFO", false)
                }
            }.start()
        }
    }

    /**
     * Loads an image or video from the source of [LoadSettings].
     * Dispatches `LoadState.IS_READY`, then `LoadState.SOURCE_IS_BROKEN` if nothing could be loaded
     * and `LoadState.SOURCE_IS_UNSUPPORTED` if the source doesn't fit the editor type.
     */
    internal fun loadSource() {
        val newSource: Uri? = loadSettings.source

        // With no source, the state becomes broken and IS_READY and SOURCE_IS_BROKEN are
        // dispatched.
        if (newSource == null) {
            sourceState = 2
            sourceLoadStarted = false
            dispatchEvent("LoadState.IS_READY", false)
            dispatchEvent("LoadState.SOURCE_IS_BROKEN", false)
            return
        }

        val imageSource = ImageSource.create(newSource)
        if (imageSource.isSupportedImage) {
            this.imageSource = imageSource
            sourceState = 3
        }

        // A video is tried only when the source is not a supported image; it is stored even
        // without format info.
        if (this.imageSource == null) {
            val videoSource = VideoSource.create(newSource)
            if (videoSource.fetchFormatInfo() != null) {
                this.videoSource = videoSource
                sourceState = 4
            }
            this.videoSource = videoSource
        }

        // Cleared so a later startLoadIfNeeded can load again.
        sourceLoadStarted = false

        // Neither an image nor a video could be read, so the source counts as broken.
        if (sourceState == 1) {
            sourceState = 2
        }

        dispatchEvent("LoadState.IS_READY", false)

        if (sourceState == 2) {
            dispatchEvent("LoadState.SOURCE_IS_BROKEN", false)
        }

        // Example: a video loaded in the PESDK editor leaves state 4, which is reported as
        // unsupported.
        if (isSourceNotReady()) {
            dispatchEvent("LoadState.SOURCE_IS_UNSUPPORTED", false)
        }
    }

    /**
     * Internal property that stores a pointer to the current [LoadSettings]
     */
    private val loadSettings by lazy { getOrCreateState(LoadSettings::class.java) }
}
