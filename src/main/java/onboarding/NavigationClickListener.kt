package onboarding

import android.view.View
import com.velvetro.swishLive.ui.onboarding.OnboardingFragment
import com.velvetro.swishLive.ui.studio.baseball.BaseballStudioFragment
import ly.img.android.pesdk.ui.widgets.g

class NavigationClickListener(val kind: Int, val target: Any) :
  View.OnClickListener {

  override fun onClick(view: View) {
    when(kind) {
      0 -> {
        val fragment = target as OnboardingFragment
        // Advances one page, capped at the last index 2, so page 2 stays on 2.
        var value = 1 + (fragment.binding?.viewPager?.currentItem ?: 0)
        if (value > 2) {
          value = 2
        }
        fragment.binding?.viewPager?.setCurrentItem(value, true)
      }

      1 -> {
        val fragment = target as BaseballStudioFragment
        val view = fragment.binding?.timeCapsuleButton ?: return
        // Requests the opposite of the toggle's activated state; nothing happens while the binding
        // is absent.
        fragment.studioInterface.run { if (!view.isActivated) startPreview() else stopPreview() }
      }

      else -> {
        val dialog = target as g
        // This path reports true, where the action listener reports false.
        dialog.d?.let { it.a.invoke(true) }
        val viewGroup = dialog.f
        if (viewGroup != null) {
          viewGroup.removeView(dialog)
          dialog.f = null
        }
      }
    }
  }
}
