package binding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Views of fragment_onboarding_detail.
 */
class OnboardingDetailBinding(val root: ConstraintLayout, val imageView: ImageView)
