/*
 * Lowers the current live's out count by one and stops at zero.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live

internal class DecrementOutUpdater(private val viewModel: LiveViewModel) : (Live) -> Unit {

   override fun invoke(live: Live) {
      viewModel.currentLive.value?.liveDetails?.let {
         // min(1, out) is 1 for any positive count and 0 at zero. A negative count gives a
         // negative n, which subtracts 0 and leaves the count unchanged.
         val n = Math.min(1, it.currentOut)
         it.currentOut = it.currentOut - if (n < 0) 0 else n
      }
   }
}
