/*
 * Abstract surface view that registers itself as its own holder callback, reports surface creation
 * to onSurfaceReady and tracks destruction in a flag, while ignoring size and format changes.
 */
package app.editor.view

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import java.util.concurrent.atomic.AtomicBoolean
import render.BaseSurfaceView

abstract class EditorSurfaceView : BaseSurfaceView, SurfaceHolder.Callback {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        setUiDensity(resources.displayMetrics.density)
        setWillNotDraw(false)
        // Without this registration none of the three holder callbacks below would be invoked.
        holder.addCallback(this)
    }

    private val destroyed = AtomicBoolean(false)

    var willDrawUi = true

    final override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    final override fun surfaceCreated(holder: SurfaceHolder) {
        // Cleared before onSurfaceReady so a recreated surface is not seen as destroyed.
        destroyed.set(false)
        onSurfaceReady(true)
    }

    final override fun surfaceDestroyed(holder: SurfaceHolder) {
        destroyed.set(true)
    }
}
