package app.editor.preview

import android.graphics.Canvas

/**
 *  This interface is used to represent an object for rendering on the [Canvas]
 */
interface CanvasOverlay {

    /**
     * Test if the [Canvas] should render
     */
    fun isDrawable(): Boolean

    /**
     * Draws to the [Canvas]
     */
    fun draw(canvas: Canvas)
}
