// Stand-in for the editor SDK's GL surface view: it keeps the render state (running, requested updates, export
// request) but draws nothing (no GL here).
package render

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

abstract class BaseSurfaceView(context: Context, attrs: AttributeSet?, defStyle: Int) : SurfaceView(context, attrs, defStyle) {

    @Volatile
    var running = false

    /** An export is to be run by this view's renderer. */
    @Volatile
    var exportRequested = false

    protected var uiDensity = 1f
        private set

    fun setUiDensity(density: Float) {
        uiDensity = density
    }

    /** The surface can be drawn on. */
    open fun onSurfaceReady(ready: Boolean) {
        running = ready
        if (ready && setupRoxOperator()) updateRendering()
    }

    /** Sets up the operator stack; false while the view cannot render yet. */
    abstract fun setupRoxOperator(): Boolean

    /** A new frame is wanted. */
    open fun updateRendering() {}
}
