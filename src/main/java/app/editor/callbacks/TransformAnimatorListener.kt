/*
 * Called on each frame of a ValueAnimator. It stores the animated value in the show state's p and
 * raises TRANSFORMATION. The animator must produce Transformation values, or the cast throws.
 */
package app.editor.callbacks

import android.animation.ValueAnimator
import es.Transformation
import ly.img.android.pesdk.backend.model.state.EditorShowState

class TransformAnimatorListener(
    @JvmField val state: EditorShowState,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        state.p = animation.animatedValue as Transformation
        state.b("EditorShowState.TRANSFORMATION", false)
    }
}
