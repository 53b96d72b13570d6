package tutorial

import com.velvetro.swishLive.R

/**
 * The studio tutorial's messages, one for each view it points at: a score button, the scoreboard,
 * the camera preview and the start button.
 */
object TutorialSteps {
    val steps: List<Int> = listOf(
        R.string.studio_tutorial_score,
        R.string.studio_tutorial_scoreboard,
        R.string.studio_tutorial_camera,
        R.string.studio_tutorial_start
    )
}
