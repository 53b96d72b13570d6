/*
 * Click listener whose kind picks the behaviour and whose target is cast to the fragment that kind
 * expects. Kind 0 pops the onboarding fragment only when its pager is on the last page. Kind 1
 * turns the two yard picker values into a down-and-yards string, sends it to the view model and
 * dismisses the picker. Other kinds do nothing.
 */
package onboarding

import android.icu.text.MessageFormat
import android.view.View
import app.live.viewmodel.SetDownYardsUpdate
import com.velvetro.swishLive.ui.onboarding.OnboardingFragment
import com.velvetro.swishLive.ui.studio.YardDownPickerFragment
import java.util.Locale

/**
 * kind picks the action: 0 pops onboarding, 1 submits the yard picker.
 */
class ActionClickListener(val kind: Int, val target: Any) : View.OnClickListener {

  override fun onClick(view: View) {
    when(kind) {
      0 -> {
        val fragment = target as OnboardingFragment
        // Page index 2 is the third and last onboarding page.
        if (fragment.binding?.viewPager?.currentItem == 2) {
          fragment.parentFragmentManager.popBackStack()
        }
      }

      1 -> {
        val fragment = target as YardDownPickerFragment
        val binding = fragment.binding?.firstPicker?.value ?: 0
        val index = fragment.binding?.secondPicker?.value ?: 0
        val viewModel = fragment.viewModel
        // Pickers 3 and 10 give "3rd & 10". The US locale fixes the ordinal suffix whatever the
        // device language, and a missing picker counts as 0.
        val value = "${MessageFormat("{0,ordinal}", Locale.US).format(arrayOf(binding))} & $index"
        viewModel.updateCurrentLive(null, true, SetDownYardsUpdate(viewModel, value))
          fragment.dismiss()
      }
    }

  }
}
