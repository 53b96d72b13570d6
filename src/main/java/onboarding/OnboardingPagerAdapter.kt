/*
 * Supplies the three onboarding pages, each an OnboardingDetailFragment showing its own tutorial
 * drawable.
 */
package onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.onboarding.OnboardingDetailFragment

class OnboardingPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

  override fun getCount(): Int {
    return 3
  }

  override fun getItem(index: Int): Fragment {
    return when(index) {
      0 -> OnboardingDetailFragment(R.drawable.tuto_1)
      1 -> OnboardingDetailFragment(R.drawable.tuto_2)
      else -> OnboardingDetailFragment(R.drawable.tuto_3)
    }
  }
}
