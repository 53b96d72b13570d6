/*
 * Shows the editor preview on an Android OpenGL surface and turns touches into layer selection, a
 * layer's own touch handling, or a pinch-and-pan of the preview. Once stage has a positive size,
 * setupRoxOperator builds a RoxOperator from two operation stacks, and renderFrame clears to the
 * layer list's background color and asks that operator to render. Touches go from onTouchEvent,
 * which wraps each MotionEvent with a copy of uiSafeTransformation, into handleTouchEvent, which
 * picks double tap, selection, translation or a direct layer touch. The fields layerTouchActive,
 * canvasTouchActive, layerTouchStarted and currentTempMovableLayer carry state from one event of a
 * gesture to the next. Every walk over layerSettingsList sits between layerListSettings.A() and
 * F(), with F() in a finally block so it runs even when a layer throws.
 */
package app.editor.preview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.opengl.GLES20
import android.util.AttributeSet
import android.view.MotionEvent
import app.editor.view.EditorSurfaceView
import com.velvetro.swishLive.R
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.CanvasSettings
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.calls.RoxOperation
import ly.img.android.pesdk.backend.operator.calls.RoxOperator
import ly.img.android.pesdk.utils.m0
import ly.img.android.pesdk.utils.t_2
import ly.img.android.pesdk.utils.w_2
import pooledgeometry.Area
import pooledgeometry.Matrix2
import render.scissor.ScissorRenderer

@SuppressLint("ViewConstructor")
open class StageView : EditorSurfaceView, RoxOperator.a_2 {
    /**
     * Each of these four is resolved from stateHandler on first access and kept, so the handler in
     * effect at that moment is the one used for the rest of the view's life.
     */
    private val editorSaveState by lazy { stateHandler.f(EditorSaveState::class.java) }

    private val layerListSettings by lazy { stateHandler.f(LayerListSettings::class.java) }

    private val transformSettings by lazy { stateHandler.f(TransformSettings::class.java) }

    private val canvasSettings by lazy { stateHandler.f(CanvasSettings::class.java) }

    /**
     * translateX and translateY hold the current pan offset in view units; startTouchX,
     * startTouchY and startZoom snapshot the pan and zoom when a gesture begins, and each move is
     * computed from that snapshot rather than from the previous move.
     */
    var translateX = 0f
    var translateY = 0f
    var startZoom = 0f
    var startTouchX = 0f
    var startTouchY = 0f
    var roxOperator: RoxOperator? = null
    var layerTouchActive = false
    var canvasTouchActive = false
    var layerTouchStarted = false
    var currentTempMovableLayer: AbsLayerSettings? = null
    /**
     * renderFrame ANDs this with editorSaveState.i on every frame, so it can only stay true while
     * that flag holds; getAllowBackgroundRender reports it.
     */
    private var allowBackgroundRender = false
    /**
     * RGBA components in the 0..1 range; index 3 is alpha, as both clearWithColor in renderFrame
     * and Color.argb in onDraw read it.
     */
    var backgroundColor = floatArrayOf(0f, 0f, 0f, 1f)
    /**
     * Float.MIN_VALUE marks "not measured yet"; onSizeChanged fills it once from the first size,
     * e.g. 1080 by 1920 gives 0.5625, and never changes it afterwards.
     */
    var aspectRatio: Float = java.lang.Float.MIN_VALUE
    /**
     * Kept between 1 and 30 by the clamp in handleTouchEvent.
     */
    var zoom: Float = 1f
    /**
     * Scratch arrays that are overwritten and passed to showState.D on every pan or pinch move.
     */
    val sourceCenter = FloatArray(2)
    val targetCenter = FloatArray(2)
    /**
     * uiSafeTransformation is copied from showState when the handler attaches and is used to map
     * touches; glSafeTransformation is overwritten from it at the start of each renderFrame.
     */
    var uiSafeTransformation: Matrix2 = Matrix2.identity()
    var glSafeTransformation: Matrix2 = Matrix2.identity()

    /**
     * Holds (0, 0, width, height) once onSizeChanged runs; it stays empty until then, which makes
     * setupRoxOperator return false.
     */
    var stage: Rect = Rect()

    @Suppress("MemberVisibilityCanPrivate")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        0
    ) {
        id = R.id.glGroundView
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Answers this callback with a foreground render request, which still goes through the
     * readiness check in requestRendering.
     */
    final override fun a() {
        requestRendering(false)
    }

    final override fun setupRoxOperator(): Boolean {
        // Returns false and leaves roxOperator as it was until the stage has positive width and
        // height and showState.s() is wider than 1; before the first layout stage is 0 by 0, so
        // this fails.
        if (stage.width() > 0 && stage.height() > 0 && showState.s().width() > 1) {
            val roxOperator = RoxOperator(stateHandler, false)
            // Init rox operations
            roxOperator.b(
                w_2.c(
                    RoxOperation::class.java,
                    R.array.imgly_operator_stack
                ), false
            )
            // The export stack is added with true, unlike the preview stack above it, which is
            // added with false.
            roxOperator.b(
                w_2.c(
                    RoxOperation::class.java,
                    R.array.imgly_operator_export_stack
                ), true
            )

            // The view is set as the operator's h before the operator is published in the field.
            roxOperator.h = this
            this.roxOperator = roxOperator
            return true
        }
        return false
    }


    final override fun onStateHandlerAttached(stateHandler: StateHandler) {
        super.onStateHandlerAttached(stateHandler)
        // A WeakReference lets the view be collected even while showState still points at it;
        // detachStateHandler replaces it with an empty reference.
        showState.x = WeakReference(this)

        // Get the transform matrix from the EditorShowState.
        val transformation = showState.A()
        uiSafeTransformation.set(transformation)
        // The matrix returned by showState.A() is recycled as soon as its values are set into
        // uiSafeTransformation, so it must not be used after this line.
        transformation.recycle()

        backgroundColor =
            stateHandler.getSettings(LayerListSettings::class.java).backgroundColor

        layerListSettings.A()
        try {
            for (layerListSetting in layerListSettings.layerSettingsList) {
                layerListSetting.layer.initialize()
            }
        } finally {
            layerListSettings.F()
        }
        // Sizing comes after every layer has been initialized, and it does nothing while the
        // surface is not ready.
        updateLayerViewports()

        requestRendering(false)
    }


    /**
     * Equality is decided by class alone, so any two StageView instances compare equal, matching
     * the class-based hashCode.
     */
    final override fun equals(other: Any?) = other != null && javaClass == other.javaClass


    final override fun detachStateHandler(stateHandler: StateHandler) {
        super.detachStateHandler(stateHandler)
        layerListSettings.A()
        try {
            for (layerListSetting in layerListSettings.layerSettingsList) {
                layerListSetting.layer.release()
            }
        } finally {
            layerListSettings.F()
        }
        // Releasing and clearing the operator lets a later setupRoxOperator build a fresh one.
        roxOperator?.onRelease()
        roxOperator = null
        showState.x = WeakReference(null)
    }


    final override fun renderFrame() {
        // GL state is reset at the start of every frame, so settings left by earlier draw calls do
        // not carry over.
        GLES20.glDisable(GLES20.GL_BLEND)
        GLES20.glDisable(GLES20.GL_DITHER)
        GLES20.glDisable(GLES20.GL_CULL_FACE)
        GLES20.glDisable(GLES20.GL_SAMPLE_COVERAGE)
        GLES20.glDisable(GLES20.GL_POLYGON_OFFSET_FILL)
        GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST)

        ScissorRenderer.clearWithColor(
            backgroundColor[0],
            backgroundColor[1],
            backgroundColor[2],
            backgroundColor[3]
        )
        glSafeTransformation.set(uiSafeTransformation)

        // Only do a full background render when saving
        allowBackgroundRender = allowBackgroundRender && editorSaveState.i

        if (allowBackgroundRender) {
            // Render rox in background
            roxOperator?.render(false)

        } else {
            // Render rox in foreground
            val roxOperator = roxOperator
            roxOperator?.render(true)
            // PREVIEW_IS_READY goes out once, when showState.o first turns true; PREVIEW_RENDERED
            // follows every foreground frame.
            if (!showState.o) {
                showState.o = true
                showState.b("EditorShowState.PREVIEW_IS_READY", false)
            }
            showState.b("EditorShowState.PREVIEW_RENDERED", false)
        }
    }


    override fun getAllowBackgroundRender() = allowBackgroundRender


    final override fun requestRendering(inBackground: Boolean) {
        // Requests are dropped while the surface is not ready, unless editorSaveState.i is set.
        if (isSurfaceReady || editorSaveState.i) {
            super.requestRendering(inBackground)
        }
    }


    final override fun hashCode() = javaClass.hashCode()

    final override fun invalidate() {
        super.invalidate()
    }

    fun updateLayerViewports() {
        if (isSurfaceReady) {
            layerListSettings.A()
            try {
                for (layerListSetting in layerListSettings.layerSettingsList) {
                    val layer = layerListSetting.layer
                    // Layers whose initialize() returns false are skipped and keep their old size.
                    if (layer.initialize()) {
                        layer.updateSize(stage.width(), stage.height())
                    }
                }
            } finally {
                layerListSettings.F()
            }
        }
    }


    fun handleTouchEvent(touchEvent: m0) {
        // One-finger layer translation is allowed only while the canvas setting read through
        // canvasSettings.u is false, and two-finger pinch only while no temporary layer is held;
        // showState.w is asked with 1, 2, 4 and 8, one value per kind of gesture.
        val allowTranslationOnLayers =
            !(canvasSettings.u.g(canvasSettings, CanvasSettings.v[0]) as Boolean) && showState.w(1) && touchEvent.j() == 1
        val allowTranslationPinchOrRotate =
            currentTempMovableLayer == null && showState.w(2) && touchEvent.j() == 2
        val allowSelectLayer =
            showState.w(4) && touchEvent.q()
        val allowDoubleTap =
            showState.w(8) && m0.r
        // A gesture that already started but no longer qualifies for translation is swallowed;
        // only its ending event does anything, sending LAYER_TOUCH_END and clearing the flags.
        if ((canvasTouchActive || layerTouchActive) && !allowTranslationPinchOrRotate && !allowTranslationOnLayers) {
            if (touchEvent.v()) {
                if (layerTouchStarted) {
                    layerTouchStarted = false
                    showState.b("EditorShowState.CANCELED_LAYER_EVENT", false)
                }
                showState.b("EditorShowState.LAYER_TOUCH_END", false)
                layerTouchActive = false
                canvasTouchActive = false
            }
            // do not handle any other touch event
            return
        }
        layerTouchActive = allowTranslationOnLayers
        canvasTouchActive = allowTranslationPinchOrRotate
        // Priority is double tap, then selection, then translation, then direct layer touch; only
        // the first matching branch runs.
        if (allowDoubleTap) {
            showState.b("EditorShowState.LAYER_DOUBLE_TAPPED", false)
        } else if (allowSelectLayer) {
            // selection
            if (layerTouchStarted) {
                layerTouchStarted = false
                showState.b("EditorShowState.CANCELED_LAYER_EVENT", false)
            }
            var selected: AbsLayerSettings? = null
            layerListSettings.A()
            try {
                // The list is searched from its end, so the last selectable layer that reports a
                // hit wins; when none does, H gets null.
                for (layerListSetting in layerListSettings.layerSettingsList.reversed()) {
                    if (layerListSetting.layer.isSelectable() && layerListSetting.layer.isTouched(
                            touchEvent
                        )
                    ) {
                        selected = layerListSetting
                        break
                    }
                }
            } finally {
                layerListSettings.F()
            }

            layerListSettings.H(selected)
        } else if (allowTranslationOnLayers || allowTranslationPinchOrRotate) {
            // Translation
            if (layerTouchStarted) {
                layerTouchStarted = false
                showState.b("EditorShowState.CANCELED_LAYER_EVENT", false)
            }
            // At the first event of a gesture only the snapshot is taken; moves below are measured
            // against it.
            if (touchEvent.g) {
                startTouchX = translateX
                startTouchY = translateY
                startZoom = zoom
            } else {
                val touchNow = touchEvent.x()
                val touchBefore = touchEvent.i.x()

                // Apply pinch and pan
                val viewArea = Area.obtain().apply {
                    this.set(showState.s)

                    // Limit the bottom to the maximum height, if one is set
                    val maxHeight = showState.y
                    if (maxHeight > 0) {
                        limitBottom(min(showState.s.bottom, maxHeight))
                    }
                    offsetTo(0f, 0f)
                }
                val cropArea = transformSettings.Z()

                val maxZoom = 30f
                val minZoom = 1f

                // Example: view 1000 by 2000, crop 2000 by 2000, zoom 2: initialScale is min(0.5,
                // 1) = 0.5, scaleFit is 1, paddingX is (2000 - 1000) / 2 = 500 and paddingY is 0,
                // so translateX stays in -500..500 and translateY stays 0.
                zoom = t_2.b(startZoom * touchBefore.j, minZoom, maxZoom)
                val initialScale =
                    min(viewArea.width() / cropArea.width(), viewArea.height() / cropArea.height())
                // The 0.001 floor keeps scaleFit above zero even when the crop area is far larger
                // than the view.
                val scaleFit = max(0.001f, initialScale) * zoom
                val paddingX = max((cropArea.width() * scaleFit - viewArea.width()) / 2f, 0f)
                val paddingY = max((cropArea.height() * scaleFit - viewArea.height()) / 2f, 0f)

                translateX = t_2.b(startTouchX - touchBefore.h, -paddingX, paddingX)
                translateY = t_2.b(startTouchY - touchBefore.i, -paddingY, paddingY)

                sourceCenter[0] = cropArea.centerX()
                sourceCenter[1] = cropArea.centerY()
                // Subtracting the translation moves the crop center away from the view center by
                // the clamped pan.
                targetCenter[0] = viewArea.centerX() - translateX
                targetCenter[1] = viewArea.centerY() - translateY

                showState.D(scaleFit, sourceCenter, targetCenter)
                touchNow.b()
                cropArea.recycle()
                viewArea.recycle()
            }
        } else {
            // No transform modus
            if (touchEvent.g) {
                showState.b("EditorShowState.LAYER_TOUCH_START", false)
            }
            // settings is v when set and falls back to u; that layer receives every event of the
            // gesture.
            val settings = layerListSettings.v
                ?: layerListSettings.u
            val layer = settings?.layer
            if (layer != null) {
                layerTouchStarted = true
                layer.onTouch(touchEvent)
            } else if ((canvasSettings.u.g(canvasSettings, CanvasSettings.v[0]) as Boolean) && (touchEvent.g || currentTempMovableLayer != null)) {
                var layerSettings = currentTempMovableLayer
                if (layerSettings == null) {
                    layerListSettings.A()
                    try {
                        for (layerListSetting in layerListSettings.layerSettingsList.reversed()) {
                            if (layerListSetting.layer.isSelectable() && layerListSetting.layer.isTouched(
                                    touchEvent
                                )
                            ) {
                                layerSettings = layerListSetting
                                break
                            }
                        }
                    } finally {
                        layerListSettings.F()
                    }
                }
                if (layerSettings != null) {
                    currentTempMovableLayer = layerSettings
                    // x is true only while that layer's onTouch runs.
                    layerSettings.x = true
                    layerTouchStarted = true
                    layerSettings.layer.onTouch(touchEvent)
                    layerSettings.x = false
                }
            }
            if (touchEvent.v()) {
                // When the gesture ends after moving a captured layer, a HistoryState entry is
                // recorded for LayerListSettings.
                if (currentTempMovableLayer != null) {
                    stateHandler.f(HistoryState::class.java)
                        .E(0, LayerListSettings::class.java)
                }
                currentTempMovableLayer = null
                showState.b("EditorShowState.LAYER_TOUCH_END", false)
            }
        }

        // These flags are cleared on any ending event, whichever branch handled it.
        if (touchEvent.v()) {
            layerTouchStarted = false
            layerTouchActive = false
            canvasTouchActive = false
        }
    }

    fun resetZoom() {
        val factorThreshold = 1.01f
        // Only when showState.u is below 1.01 is the view reset to show the whole image.
        if (showState.u < factorThreshold) {
            /*
             * Reset the zoom so the complete image becomes visible.
             * This will be done only when the scale factor is near 1f.
             */
            val settings = showState.i.value
            val rect = Area.obtain()
            settings.P(rect)
            showState.o(rect, showState.u(), true)
            rect.recycle()
        }
    }

    public final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The plain background color is drawn over the canvas while showState.n or showState.o is
        // still false.
        if (!showState.n || !showState.o) {
            val backgroundColor = stateHandler.getSettings(LayerListSettings::class.java)
            canvas.drawColor(
                Color.argb(
                    Math.round(backgroundColor.backgroundColor[3] * 255f),
                    Math.round(backgroundColor.backgroundColor[0] * 255f),
                    Math.round(backgroundColor.backgroundColor[1] * 255f),
                    Math.round(backgroundColor.backgroundColor[2] * 255f)
                )
            )
        }

        layerListSettings.A()
        try {
            for (layerListSetting in layerListSettings.layerSettingsList) {
                // Only layers whose v implements CanvasOverlay and reports isDrawable() are drawn
                // on top.
                if (layerListSetting.v is CanvasOverlay && (layerListSetting.v as CanvasOverlay?)?.isDrawable() == true) {
                    (layerListSetting.v as CanvasOverlay?)?.draw(canvas)
                }
            }
        } finally {
            layerListSettings.F()
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (aspectRatio == java.lang.Float.MIN_VALUE) {
            aspectRatio = w.toFloat() / h.toFloat()
        }
        // Kotlin's indexed-set form calls stage.set(0, 0, w, h).
        stage[0, 0, w] = h
        layerListSettings.A()
        try {
            for (layerListSetting in layerListSettings.layerSettingsList) {
                layerListSetting.layer.updateSize(stage.width(), stage.height())
            }
        } finally {
            layerListSettings.F()
        }
    }


    final override fun onTouchEvent(event: MotionEvent): Boolean {
        // The touch event is built from a copy of the matrix, and that copy is recycled right
        // after m0.w returns; the method returns true, so every event is consumed.
        val transformation = uiSafeTransformation.copy()
        val touchEvent: m0 = m0.w(event, transformation, false)
        transformation.recycle()
        try {
            handleTouchEvent(touchEvent)
        } finally {
            // b() runs in a finally block, so the event is released even when handling throws.
            touchEvent.b()
        }
        return true
    }

    final override fun postInvalidate() {
        super.postInvalidate()
    }
}
