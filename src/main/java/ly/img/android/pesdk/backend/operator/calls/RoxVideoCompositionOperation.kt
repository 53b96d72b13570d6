/*
 * Renders the frame of a video composition at the current time into a framebuffer texture, and
 * starts, pauses or stops audio playback to match. doOperation picks the VideoPart under the
 * current position, hands it to one of two VideoPartTexture slots, and draws that slot into
 * resultTexture, fitted and cropped to the requested area. In preview the position comes from
 * videoState.time. During export it is the trim start plus the presentation time captured in
 * glSetup, and the spare slot is seeked to the following part ahead of time. onOperatorReleased
 * drops the decoders and the audio player, while onRelease also frees the GL state of both slots
 * and forces the next preview frame to reassign its part.
 */
package ly.img.android.pesdk.backend.operator.calls

import android.graphics.Matrix
import android.opengl.GLES30
import geometry.Area
import geometry.Matrix2
import java.util.concurrent.locks.Lock
import kotlin.math.max
import ly.img.android.opengl.textures.FrameData
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.VideoTextureBase
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.decoder.sound.AudioCompositionPCMData
import ly.img.android.pesdk.backend.decoder.sound.AudioSourcePlayer
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.utils.ResettableLazy
import render.RenderFrame
import video.VideoPart

open class RoxVideoCompositionOperation : RoxGlOperation() {

    val loadState by lazy { stateHandler.get<LoadState>() }
    private val videoState by lazy { stateHandler.get<VideoState>() }
    private val trimSettings by lazy { stateHandler.get<TrimSettings>() }
    private val editorShowState by lazy { stateHandler.get<EditorShowState>() }
    private val editorSaveState by lazy { stateHandler.get<EditorSaveState>() }
    private val videoCompositionSettings by lazy { stateHandler.get<VideoCompositionSettings>() }
    private val saveSettings by lazy { stateHandler.get<SaveSettings>() }

    /**
     * Built on first read of value; reset releases the player through the release callback, so a
     * later read creates a fresh one.
     */
    private val audioPlayer = ResettableLazy<AudioSourcePlayer>(release = { it.release() }) {
        AudioSourcePlayer(stateHandler, AudioCompositionPCMData(stateHandler), true, true)
    }

    /**
     * Index into videoTextureBuffer of the slot being drawn; the other slot holds the preloaded
     * next part during export.
     */
    private var activeIndex = 0
    /**
     * Part last assigned to a slot, used to detect part changes between frames.
     */
    private var lastSettings: VideoPart? = null
    /**
     * Next part last pushed into the spare slot, so the preload seek is issued once per part
     * rather than every frame.
     */
    private var lastPreloadedSettings: VideoPart? = null
    /**
     * Presentation time captured in glSetup; during export it is the offset from the trim start.
     */
    private var sourceStartNanos = 0L
    private var hasFrame = false
    private var frameCount = 0
    
    private var sourceLoadRequested = false

    /**
     * Starts true and is set again by onRelease, so the first preview frame after that reassigns
     * the part even if it equals lastSettings.
     */
    private var needsReset = true

    /**
     * Starts at 1x1 and is resized to each request, which lets the final takeIf reject a texture
     * that was never sized.
     */
    private val resultTexture by LazyHolder {
        GlFrameBufferTexture(1, 1).apply { setTextureParameters(GLES30.GL_LINEAR, GLES30.GL_LINEAR, GLES30.GL_CLAMP_TO_EDGE, GLES30.GL_CLAMP_TO_EDGE) }
    }

    private val videoTextureBuffer by LazyHolder {
        Array(2) { VideoPartTexture() }
    }

    private val currentPart
        get() = videoTextureBuffer[activeIndex]
    private val otherPart
        get() = videoTextureBuffer[1 and activeIndex + 1]

    final override val estimatedMemoryConsumptionFactor: Float
        get() = 1f

    private val frameRate: Double
        get() {
            // Non-video save settings yield 1 fps; an export rate of -1 falls back to the source's
            // own frame rate, then to 60.
            val settings = saveSettings as? VideoEditorSaveSettings ?: return 1.0
            val exportFrameRate = settings.exportFrameRate
            return if (exportFrameRate != -1) exportFrameRate.toDouble()
            else loadState.videoSource?.fetchFormatInfo()?.frameRate ?: 60.0
        }

    
    private val isExporting
        get() = editorSaveState.saving

    /**
     * Returns the current absolute playback position (in nanoseconds)
     * inside the video.
     */
    private val currentPosition
        get() = if (isExporting) {
            trimSettings.clampedStartTime + sourceStartNanos
        } else {
            videoState.time
        }
    
    final override fun doOperation(requested: RenderFrame): FrameData? {
        val composePartList = videoCompositionSettings.partList
        if (composePartList.isEmpty()) {
            hasFrame = false
            return null
        }
        // Runs once: after the first call where the current slot is ready, sourceLoadRequested
        // stays true and this block is skipped.
        if (!sourceLoadRequested) {
            if (currentPart.ready) {
                sourceLoadRequested = true
                videoState.apply {
                    if (autoPlay) {
                        // A pending autoplay rewinds playback time once and then clears itself.
                        resetPlaybackTime()
                        autoPlay = false
                    }
                    setFlag("VideoState.VIDEO_READY", false)
                }
                loadState.setFlag("LoadState.SOURCE_PRELOADED", false)

            }
        }
        if (requested.isExport()) {
            hasFrame = true
            // A part pinned in videoState.videoPart is used as both current and next part, so no
            // preloading happens.
            val initialPart = videoState.videoPart
            val startTime = currentPosition
            // Round the position to the nearest multiple of 1000
            val frameTime = (startTime % 1000L).let { if (it < 1000L / 2) startTime - it else startTime + (1000L - it) }
            val currentPart = initialPart
                    ?: videoCompositionSettings.getPartAtTime(frameTime, inclusive = true, isSeeking = videoState.isSeeking) ?: return null
            val nextPart = initialPart
                    ?: videoCompositionSettings.getPartAtTime(frameTime, 1, true, videoState.isSeeking) ?: currentPart

            if (currentPart != lastSettings) {
                // If the spare slot already holds the new part from preloading, the slots swap
                // instead of reloading it into the current slot.
                if (this.currentPart.part != currentPart && otherPart.part == currentPart) {
                    activeIndex = if (videoCompositionSettings.partList.isNotEmpty()) (activeIndex + 1) and 1 else -1
                }
                if (this.currentPart.part != currentPart) {
                    this.currentPart.part = currentPart
                    this.currentPart.source = currentPart.videoSource
                }
                lastSettings = currentPart
            }
            if (currentPart != nextPart && nextPart != lastPreloadedSettings) {
                if (otherPart.part != nextPart) {
                    otherPart.part = nextPart
                    otherPart.source = nextPart.videoSource
                }
                // The preloaded slot is seeked to the later of the part's start and the source
                // time derived from the trim start.
                otherPart.time = max(nextPart.startTime, nextPart.getSourceTime(false, 
                        if (videoState.videoPart == null) trimSettings.clampedStartTime else 0L))
                lastPreloadedSettings = nextPart
            }
            
            val time = currentPart.getSourceTime(false, frameTime)
            // Presentation time is measured from the trim start and snapped to the frame grid of
            // frameRate.
            videoState.presentationTime = VideoSource.durationSnapToFrame(frameTime -
                    if (videoState.videoPart == null) trimSettings.clampedStartTime else 0L, frameRate)
            this.currentPart.time = time
            this.currentPart.part?.let { part ->
                val decoder1 = this.currentPart.decoder
                // Continues only when the decoder exists and reports positiveStatus == false; a
                // missing decoder or status returns early.
                if (decoder1?.supportStatus?.positiveStatus != false) return@let
                videoState.apply {
                    // A broken part that uses the loaded main source sets the source-broken flags;
                    // any other part sets VIDEO_BROKEN instead.
                    if (loadState.videoSource == part.videoSource) {
                        loadState.setFlag("LoadState.SOURCE_IS_BROKEN", false)
                        setFlag("VideoState.SOURCE_VIDEO_BROKEN", false)
                    } else setFlag("VideoState.VIDEO_BROKEN", false)
                }
            }
        } else {
            // Preview lookup is non-inclusive, unlike the inclusive lookup used during export.
            val part = videoCompositionSettings.getPartAtTime(currentPosition, inclusive = false)
            if (part != null) {
                hasFrame = true
                if (part != lastSettings || needsReset) {
                    needsReset = false
                    this.currentPart.part = part
                    this.currentPart.source = part.videoSource
                    lastSettings = part
                }
                val time = part.getSourceTime(false, currentPosition)
                // The source counts as ready if a frame exists just before the wanted time, or if
                // more parts follow this one.
                videoState.sourceReady = this.currentPart.hasFrameAt(time - 1) || !part.isLast()
                videoState.presentationTime = sourceStartNanos
            } else {
                // No part covers the current position, so the source is reported not ready.
                videoState.sourceReady = false
            }
        }
        resultTexture.setSize(requested.width, requested.height)
        // During export an unready slot yields a cleared texture instead of drawing whatever the
        // slot last held; unbind runs even if bind throws.
        if (requested.isExport() && !currentPart.ready) {
            resultTexture.apply {
                try {
                    bind(0, clear = true)
                } catch (err: Exception) {
                    err.printStackTrace()
                } finally {
                    unbind()
                }
            }
        } else {
            val box = requested.area
            val dst = Area.obtain().apply { set(box) }
            val trans = Matrix2.obtain()
            // Rotations of 90 or 270 degrees swap the part's width and height, so a 1920x1080 part
            // rotated 90 degrees is laid out as 1080x1920.
            val swapSides = currentPart.rotation() % 180 != 0
            val imageBox = Area.obtain().apply {
                setRectFromSize(loadState.imageSize.width, loadState.imageSize.height,
                        if (swapSides) currentPart.height else currentPart.width,
                        if (swapSides) currentPart.width else currentPart.height, false)
            }
            // Scale from source pixels to imageBox units, used to convert the decoder's pixel crop
            // margins into box coordinates.
            val scaleX = imageBox.width() / (if (swapSides) currentPart.height else currentPart.width)
            val scaleY = imageBox.height() / (if (swapSides) currentPart.width else currentPart.height)
            imageBox.top += (currentPart.decoder?.cropTop ?: 0) * scaleY
            // A clipped box keeps its top within its bounds after the crop shift.
            if (imageBox.clipped) imageBox.top = max(imageBox.top, imageBox.bounds.top)
            imageBox.setClippedLeft(imageBox.left + (currentPart.decoder?.cropLeft ?: 0) * scaleX)
            imageBox.setClippedRight(imageBox.right - (currentPart.decoder?.cropRight ?: 0) * scaleX)
            imageBox.setClippedBottom(imageBox.bottom - (currentPart.decoder?.cropBottom ?: 0) * scaleY)

            // Maps the editor's image bounds onto the cropped video box, centered and
            // aspect-preserving, and the requested area is carried through the same matrix.
            trans.setRectToRect(editorShowState.imageBounds, imageBox, Matrix.ScaleToFit.CENTER)
            // Obtained Area and Matrix2 objects are recycled right after their last use.
            imageBox.recycle()

            trans.mapRect(dst)
            trans.recycle()

            GlFrameBufferTexture.drawPart(resultTexture, currentPart, dst)
            dst.recycle()
        }
        
        flagAsDirty()
        // Null is returned while either side is 1 or less, such as for a request of zero size.
        return resultTexture.takeIf { it.width > 1 && it.height > 1 }
    }

    final override fun glSetup(): Boolean {
        val newSetup = super.glSetup()
        // The presentation time at setup becomes the export offset that currentPosition adds to
        // the trim start.
        sourceStartNanos = videoState.presentationTime
        frameCount = VideoSource.durationInNanoToFrame(sourceStartNanos, frameRate)
        videoState.sourceReady = true
        updateAudioPlayback(true)
        return newSetup
    }

    private fun updateAudioPlayback(newSetup: Boolean) {
        val updatesEnabled = editorShowState.updatesEnabled
        val emptyPartList = videoCompositionSettings.partList.isEmpty()

        // The player is created only on a new setup in interactive, non-export rendering with
        // updates disabled and parts present; enabled updates or an empty list release it.
        if (newSetup && !isHeadlessRendered && !isExporting && (!updatesEnabled && !emptyPartList)) {
            // Reading the value creates the player
            audioPlayer.value.toString()
        } else if (updatesEnabled || emptyPartList) ResettableLazy.reset(audioPlayer)
        // The player's own lock guards currentValue while play, pause or stop is chosen.
        val lock: Lock = audioPlayer.lock
        lock.lock()
        try {
            val currentValue = audioPlayer.currentValue
            if (currentValue != null) {
                // Plays while playing and not seeking or exporting, pauses while seeking, and
                // stops otherwise; no player means nothing happens.
                if (videoState.isPlaying && !videoState.isSeeking && !isExporting) {
                    if (!currentValue.isPlaying) {
                        currentValue.play()
                    }
                } else if (videoState.isSeeking) currentValue.pause()
                else currentValue.stop()
            }
        } finally {
            lock.unlock()
        }
    }

    final override fun onOperatorReleased() {
        // Nothing to release if GL setup has not run.
        if (needSetup) return
        ResettableLazy.reset(audioPlayer)
        currentPart.let { part ->
            part.ready = false
            val decoder = part.decoder
            // The field is cleared before release so the slot no longer references a released
            // decoder; the pending decode task is then cancelled.
            part.decoder = null
            decoder?.release()
            part.decodeTask.cancel(true)
        }
        otherPart.let { part ->
            part.ready = false
            val decoder = part.decoder
            part.decoder = null
            decoder?.release()
            part.decodeTask.cancel(true)
        }
    }

    /**
     * Frees the GL resources of both slots and makes the next preview frame reassign its part
     * through needsReset.
     */
    final override fun onRelease() {
        super.onRelease()

        ResettableLazy.reset(audioPlayer)
        currentPart.releaseGlContext()
        otherPart.releaseGlContext()

        needsReset = true
    }

    /**
     * Video texture slot that remembers which VideoPart it shows and samples with linear filtering
     * and edge clamping.
     */
    inner class VideoPartTexture : VideoTextureBase(0) {
        var part: VideoPart? = null

        init {
            setTextureParameters(GLES30.GL_LINEAR, GLES30.GL_LINEAR, GLES30.GL_CLAMP_TO_EDGE, GLES30.GL_CLAMP_TO_EDGE)
        }
    }
}
