package onboarding

import android.view.View
import app.live.viewmodel.ImageSlot
import com.velvetro.swishLive.ui.onboarding.OnboardingFragment
import com.velvetro.swishLive.ui.studio.baseball.BaseballStudioFragment
import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment
import ly.img.android.pesdk.ui.widgets.i_2

/**
 * kind selects the action; every value above 3 falls to the dialog branch.
 */
class ControlClickListener(
  val kind: Int,
  val target: Any
) : View.OnClickListener {

  override fun onClick(view: View) {
    when (kind) {
      0 -> {
        val fragment = target as OnboardingFragment
        val index = fragment.binding?.viewPager?.currentItem ?: 0
        // Steps back one page, clamped at 0: page 2 goes to 1, and page 0 stays at 0.
        val value = index - 1
        fragment.binding?.viewPager?.setCurrentItem(
          if (value >= 0) value else 0,
          true
        )
      }

      1 -> {
        val fragment = target as BaseballStudioFragment
        fragment.studioInterface.startPreview()
      }

      2 -> {
        with(target as TeamsSettingsFragment) {
          val inlayType = ImageSlot.TEAM_A_LOGO
          with(logoViewModel) {
            val drawable = mainLogo
            // With no team A logo yet, the cropper opens directly; otherwise the options dialog is
            // shown for the same slot.
            when(drawable) {
              null -> {
                launchCropper(inlayType)
              }
              else -> {
                showLogoOptionsDialog(inlayType)
              }
            }
          }
        }
      }

      else -> {
        // Reports true, then detaches; e is cleared even when it was already null.
        val dialog = target as i_2
        dialog.d?.let { it.a.invoke(true) }
        dialog.e?.removeView(dialog)
        dialog.e = null
      }
    }
  }
}
