/*
 * Shows a step-by-step tutorial with the MaterialShowcaseView library. It highlights the given
 * views in order, each with a corner tooltip over a dimmed mask. The views and message resource
 * ids come in as two lists paired by index.
 */
package app.video

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.velvetro.swishLive.R
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig
import uk.co.deanwild.materialshowcaseview.ShowcaseTooltip

class TutorialOverlay(private val activity: FragmentActivity) {
    private val tutorialName = "studioTuto"

    fun showTutorial(targetViews: List<View?>, messages: List<Int>) {
        // The sequence is shown once: its progress is kept under the tutorial's name.
        val sequence = MaterialShowcaseSequence(activity, this.tutorialName)
        val config = ShowcaseConfig()
        // This is the delay in milliseconds before each item appears.
        config.delay = 150
        sequence.setConfig(config)
        // Each message is read by the same index as its view, so messages must be at least as long
        // as targetViews. A null view is skipped together with its message.
        val size = targetViews.size
        for (i in 0 until size) {
            (targetViews[i])?.let {
                val cornerTooltip = ShowcaseTooltip.build(activity)
                    .corner(30)
                    .text(activity.getString(messages[i]))
                // Touching anywhere dismisses the current item, and the sequence then moves on to
                // the next.
                val showcaseView = MaterialShowcaseView.Builder(activity)
                    .setTarget(it)
                    .setToolTip(cornerTooltip)
                    .setDismissOnTouch(true)
                    .setMaskColour(activity.getColor(R.color.blackTransparent))
                    .build()
                sequence.addSequenceItem(showcaseView)
            }
        }
        // Starts where an earlier run stopped; a finished tutorial or an empty queue shows nothing.
        sequence.start()
    }
}
