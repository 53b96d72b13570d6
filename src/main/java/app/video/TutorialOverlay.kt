package app.video

import android.view.View
import androidx.fragment.app.r
import com.velvetro.swishLive.R
import cw.j_2
import cw.n_2
import cw.p

class TutorialOverlay(private val activity: r) {
    private val tutorialName = "studioTuto"

    /**
     * messages is read by the same index as targetViews, so it needs at least as many entries or
     * the loop throws IndexOutOfBoundsException.
     */
    fun showTutorial(targetViews: ArrayList<View>, messages: ArrayList<Int>) {
        val sequence = j_2(activity, this.tutorialName)
        val config = p()
        config.a = 150
        sequence.e = config
        i1.e_2()
        val size = targetViews.size
        for (i in 0 until size) {
            (targetViews[i])?.let {
                val cornerTooltip = cw.r(activity)
                val tooltipView = cornerTooltip.c
                tooltipView.setCorner(30)
                tooltipView.setText(activity.getString(messages[i]))
                val showcaseView = n_2(activity)
                showcaseView.setTarget(ew.b_2(it))
                n_2.d(showcaseView, cornerTooltip)
                n_2.a(showcaseView)
                n_2.b(showcaseView, activity.getColor(R.color.blackTransparent))
                n_2.c(showcaseView)
                // A shape or animation factory is only filled in when none is set yet, so one
                // already assigned is kept.
                if (showcaseView.j == null) {
                    showcaseView.setShape(dw.a_2(showcaseView.i))
                }
                if (showcaseView.D == null) {
                    if (!showcaseView.g0) {
                        showcaseView.setAnimationFactory(cw.c_2())
                    } else {
                        showcaseView.setAnimationFactory(cw.f_2())
                    }
                }
                showcaseView.j.e(showcaseView.o)
                val sequenceConfig = sequence.e
                if (sequenceConfig != null) {
                    showcaseView.setConfig(sequenceConfig)
                }
                // Views are queued in list order, so target i is shown i-th, with messages[i].
                sequence.b.add(showcaseView)
            }
        }
        // A stored position of -1 ends here; a positive one skips that many queued items
        if (sequence.c) {
            if (sequence.a.a() == -1) {
                return
            }
            sequence.f = sequence.a.a()
            if (sequence.f > 0) {
                for (n in 0 until sequence.f) {
                    sequence.b.poll()
                }
            }
        }
        // Start only when something is queued; an empty list, or one emptied by the skip above,
        // starts nothing.
        if (sequence.b.size > 0) {
            sequence.a()
        }
    }
}
