/*
 * Receives the chosen live. It sets the view model state to 3, posts the live to currentLive,
 * hides the progress bar and navigates to the assets loader.
 */
package app.pelralor

import android.view.View

import app.nav.AssetsLoaderDestination
import app.nav.Navigator

import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.ui.pelralor.PelraLorFragment

import app.util2.FragmentNavigation

class LiveSelectedHandler(val fragment: PelraLorFragment) :
  (Live) -> Unit {

  override fun invoke(live: Live) {
    val it = fragment
    val viewModel = it.viewModel
    viewModel.state = 3
    // postValue delivers on the main thread later, so observers may see the live only after
    // navigation has started.
    it.viewModel.currentLive.postValue(live)

    // A null binding skips hiding the progress bar.
    it.binding?.progressBar?.setVisibility(View.GONE)

    Navigator.navigate(
      FragmentNavigation.findNavController(it),
      AssetsLoaderDestination.ASSETS_LOADER
    )
  }

}
