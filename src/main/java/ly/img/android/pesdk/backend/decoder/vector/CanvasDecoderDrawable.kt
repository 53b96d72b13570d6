/*
 * An abstract drawable that works out its own size and paints itself onto a Canvas, with access to
 * editor state through stateHandler. Subclasses supply calculateSize and draw. size is computed
 * once on first access and then cached. stateHandler comes from the view context when one is
 * given; otherwise bindStateHandler has to run before assets is first read.
 */
package ly.img.android.pesdk.backend.decoder.vector

import android.content.Context
import android.graphics.Canvas
import app.state.StateHandlerSetter
import imagesizes.ImageSize
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class CanvasDecoderDrawable(val context: Context? = null) : StateHandlerSetter {
    final override lateinit var stateHandler: StateHandler

    // Resolved from the view context when one is given; otherwise it has to be set through bindStateHandler.
    init {
        if (context != null) {
            try {
                // If the lookup throws, the stack trace is printed and stateHandler stays
                // uninitialized.
                stateHandler = StateHandler.findInViewContext(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    open fun bindStateHandler(stateHandler: StateHandler) {
        this.stateHandler = stateHandler
    }

    abstract fun calculateSize(): ImageSize

    abstract fun draw(canvas: Canvas)

    val size: ImageSize by lazy(::calculateSize)

    val assets: AssetConfig by lazy { stateHandler[AssetConfig::class.java] }
}
