// Stand-in for the editor SDK's panel animation listener: the panel is visible while it animates and hidden once faded out.
package ly.img.android.pesdk.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class x_2(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        if (view.alpha == 0f) view.visibility = View.INVISIBLE
    }
}
