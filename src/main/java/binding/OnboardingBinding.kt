package binding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

/**
 * Views of fragment_onboarding; the pager under both names its users call it by.
 */
class OnboardingBinding(
    val root: ConstraintLayout,
    val closeButton: ImageView,
    val leftButton: ImageView,
    val pager: ViewPager,
    val rightButton: ImageView
) {
    val viewPager: ViewPager get() = pager
}
