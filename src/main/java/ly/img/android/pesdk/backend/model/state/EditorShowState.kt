/*
 * Keeps the editor's preview geometry: the view and clip rects, the loaded image's rect and
 * bounds, and a preview matrix that fits the crop rect of TransformSettings into the visible part
 * of the view. fitTo computes a uniform scale and two centers. It then applies them at once
 * through setTransformation, or animates from the current matrix with one reused ValueAnimator
 * whose end listener applies the exact target. getTransformMatrix creates the preview matrix on
 * first use and appends it to the image transformation of TransformSettings.
 */
package ly.img.android.pesdk.backend.model.state

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Rect
import render.BaseSurfaceView as StageView
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.ThreadUtils
import pooledgeometry.Area
import pooledgeometry.Matrix2

class EditorShowState : ImglyState() {

    /**
     * LoadState.startLoadIfNeeded starts loading only after this is set.
     */
    var imageLoadRequested = false

    private var flags = 0b1111

    /**
     * Stays null until getTransformMatrix first runs; until then setTransformation only stores the
     * scale.
     */
    private var transformMatrix: Matrix2? = null
    /**
     * Created on the first animated fitTo and reused by later ones with new start and end values.
     */
    private var transformAnimator: ValueAnimator? = null

    private var transformDirty = false
    internal var scale = 1f
    /**
     * A 1x1 placeholder until an image is loaded; getImageRect treats a width of 1 or less as
     * unset.
     */
    internal var imageRect = Rect(0, 0, 1, 1)
    internal val imageBounds = Area.obtain(0f, 0f, 1f, 1f).also { it.locked = true }
    internal val viewRect = Rect()
    /**
     * Scratch rect rewritten by each fitTo: viewRect with its bottom capped by maxHeight, moved to
     * the origin so the target center is in view-local coordinates.
     */
    internal val clipRect = Rect()

    private var targetRef = WeakReference<StageView?>(null)
    internal var maxHeight = -1

    private val transformSettingsLazy = lazy { getOrCreateState(TransformSettings::class.java) }
    private val loadStateLazy = lazy { getOrCreateState(LoadState::class.java) }

    var isPngSource = false; internal set

    /** The preview view that renders the stage (null: none). */
    val renderViewRef: WeakReference<StageView?> get() = targetRef

    /** The editor is set up. */
    var isReady = false

    /** The editor closes, its result is being delivered. */
    var isExiting = false

    /** Height of the tool panel over the stage (-1: none). */
    var stageOverlap = -1

    /** The preview renders while this is set (cleared while the editor is paused). */
    var updatesEnabled = true

    /**
     * Returns the matrix of [TransformSettings] concatenated with the preview transformation.
     */
    fun getTransformMatrix(): Matrix2 {
        // The preview matrix is created on first use and fitted to the crop rect
        if (transformMatrix == null) {
            // Starts from identity; setTransformSettings then fits it to the crop rect without
            // animation.
            transformMatrix = Matrix2.create().also { it.reset() }
            setTransformSettings(transformSettingsLazy.value)
        }
        // The matrix comes from obtainImageTransformation with the preview appended;
        // transformedRect recycles it after use.
        return transformSettingsLazy.value.obtainImageTransformation().also {
            it.postConcat(transformMatrix)
        }
    }

    fun setTransformSettings(transformSettings: TransformSettings?) {
        // The !! throws on a null argument; the obtained crop rect is recycled once the fit is
        // applied.
        transformSettings!!.obtainCropRect().also {
            fitTo(it, layerScale, false)
            it.recycle()
        }
    }

    /**
     * Sets the preview transformation and cancels a running transformation animation.
     *
     * @param scale       the scale of the output transformation
     * @param sourceCenter a center point of the source rectangle of the composition
     * @param targetCenter an center point of the output rectangle of the composition
     */
    internal fun setTransformation(scale: Float, sourceCenter: FloatArray, targetCenter: FloatArray) {
        // Cancelling a running animation marks the shared listener as cancelled, so the animator's
        // end callback doesn't overwrite this transform with the old target.
        transformAnimator?.cancel()
        this.scale = scale
        transformMatrix?.setTransformation(scale, sourceCenter, targetCenter)

        dispatchEvent("EditorShowState.TRANSFORMATION", false)
    }

    internal fun fitTo(inRect: Area, layerScale: Float, animate: Boolean) {
        val rect = clipRect.also {
            it.set(viewRect)
        }

        val maxHeight = maxHeight
        if (maxHeight > 0) {
            // Caps the bottom edge: viewRect (0, 100, 1080, 1900) with maxHeight 1200 leaves a
            // height of 1100.
            rect.bottom = Math.min(viewRect.bottom, maxHeight)
        }

        rect.offsetTo(0, 0)

        val scaleH = rect.width() / (inRect.width() * layerScale)
        val scaleV = rect.height() / (inRect.height() * layerScale)

        // The smaller ratio makes the whole crop fit: a 1000x500 clip and a 2000x2000 crop at
        // layerScale 1 give 0.5 and 0.25, so 0.25. The floor keeps the scale above zero for an
        // empty view.
        val scale = max(min(scaleH, scaleV), 0.0001f)

        val sourceCenter = sourceCenter
        sourceCenter[0] = inRect.centerX()
        sourceCenter[1] = inRect.centerY()

        val targetCenter = targetCenter
        targetCenter[0] = rect.centerX().toFloat()
        targetCenter[1] = rect.centerY().toFloat()


        if (animate) {
            transformAnimator?.cancel()
            val fromMatrix = Matrix2.obtain().also { it.set(transformMatrix) }
            val toMatrix = Matrix2.obtain()
            toMatrix.setTransformation(scale, sourceCenter, targetCenter)

            transformAnimator.let {
                val updateListener = animatorListener
                if (it == null) {
                    // Built once; its update listener copies each interpolated matrix into
                    // transformMatrix.
                    val newAnimator = ValueAnimator.ofObject(Matrix2.EVALUATOR, fromMatrix, toMatrix)
                    newAnimator.addUpdateListener { animation ->
                        transformMatrix?.set(animation.animatedValue as Matrix2)
                        dispatchEvent("EditorShowState.TRANSFORMATION", false)
                    }
                    newAnimator.addListener(updateListener)
                    transformAnimator = newAnimator
                } else {
                    it.setObjectValues(fromMatrix, toMatrix)
                }
                // The listener keeps its own copy of the target because the shared center arrays
                // change with the next fitTo; on a normal end it applies this target exactly.
                updateListener.cancelled = false
                updateListener.targetScale = scale
                updateListener.sourceCenter[0] = sourceCenter[0]
                updateListener.sourceCenter[1] = sourceCenter[1]

                updateListener.targetCenter[0] = targetCenter[0]
                updateListener.targetCenter[1] = targetCenter[1]
            }

            transformAnimator?.startDelay = ANIMATION_START_DELAY
            transformAnimator?.run {
                duration = ANIMATION_DURATION
                start()
            }
        } else {
            setTransformation(scale, sourceCenter, targetCenter)
        }
    }

    private val layerScale
        get() = getOrCreateState(LayerListSettings::class.java).currentLayer?.zoomFactor ?: 1f

    internal fun storeTransformRect(cropRect: Area?) {
        // Writes the crop rect of TransformSettings into the given area; a null area throws.
        getOrCreateState(TransformSettings::class.java)
            .getCropRect(cropRect!!)
    }

    fun getImageRect(): Rect {
        // The fallback runs only off the main thread, as LoadState.imageSize calls fetchFormatInfo
        // for a video; on the main thread an unset rect is returned as is.
        if (imageRect.width() <= 1 &&
            !ThreadUtils.isMainThread()
        ) {
            loadStateLazy.value.imageSize.also {
                imageRect = Rect(0, 0, it.width, it.height)
            }
        }
        return imageRect
    }

    fun hasFlag(flag: Int): Boolean {
        // True only if every bit of flag is set: with flags 0b1111, 0b0101 passes and 0b10000
        // fails.
        return (flags and flag) == flag
    }

    internal fun onImageLoaded(loadState: LoadState) {
        val imageSize = loadState.imageSize

        // Nothing is stored until both the image and the view have a size, so a later call does
        // all the work.
        if (imageSize.isEmpty) {
            return
        }

        if (viewRect.width() <= 0 || viewRect.height() <= 0) {
            return
        }

        isPngSource = loadState.imageSource?.imageFormat == ImageFileFormat.PNG

        imageRect = imageSize.let { Rect(0, 0, it.width, it.height) }

        imageBounds.set(getImageRect())

        dispatchEvent("EditorShowState.IMAGE_RECT", false)

        // On the main thread the current crop rect is copied into a pooled area, fitted without
        // animation and recycled.
        ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadRunnable() {
            override fun run() {
                Area.obtain().also {
                    storeTransformRect(it)
                    fitTo(it, layerScale, false)
                    it.recycle()
                }
            }
        })
    }

    // PRIVATE ============================================================================

    private val sourceCenter = FloatArray(2)
    private val targetCenter = FloatArray(2)

    private val animatorListener = TransformAnimatorListener()

    private inner class TransformAnimatorListener : Animator.AnimatorListener {

        internal var cancelled = false
        internal var targetScale = 0f
        internal val sourceCenter = FloatArray(2)
        internal val targetCenter = FloatArray(2)

        override fun onAnimationStart(animation: Animator) {
            cancelled = false
        }

        override fun onAnimationEnd(animation: Animator) {
            // Skipped after a cancel, so a newer setTransformation isn't replaced by this run's
            // target.
            if (!cancelled) {
                setTransformation(targetScale, sourceCenter, targetCenter)
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }

    companion object {
        private const val ANIMATION_START_DELAY = 200L
        private const val ANIMATION_DURATION = 500L
    }

    internal val transformedRect: Area
        get() {
            val transfromMatrix = getTransformMatrix()

            // The finally recycles the matrix even if reading the crop rect throws; the returned
            // area belongs to the caller.
            try {
                return getOrCreateState(TransformSettings::class.java).let {
                    Area.obtain().also { area ->
                        area.set(it.obtainTransformedCropRect(transfromMatrix))
                    }
                }
            } finally {
                transfromMatrix.recycle()
            }
        }

}
