package paints

import android.graphics.Paint

/**
 * Paints of the scoreboard views.
 */
object PaintFactory {
    /** An anti-aliased paint of the colour. */
    @JvmStatic
    fun create(color: Int): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
}
