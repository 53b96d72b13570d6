/*
 * Holds the bitmaps used for inlays: a default logo decoded from resources and three logo slots,
 * filled by the companion loadBitmap after a successful load. LiveData fields report upload and
 * load state to observers, and LogoUploadJob posts to logoState through repository. clearAssets
 * and clearLogos each reset their own part of this state.
 */
package app.live.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.data.ImageLoader
import app.data.InlayRepository
import app.data.UserRepository
import app.nav.SuccessResult
import com.velvetro.swishLive.R

// Handles inlay logos and assets
class InlayViewModel(application: Application) : AndroidViewModel(application) {

	var defaultLogo: Bitmap? = null

	val isUploading = MutableLiveData<Boolean>()
	val logosLoaded = MutableLiveData<Boolean>()

	val logoState = MutableLiveData<ImageUpload>()

	val repository = InlayRepository(UserRepository())
	val uploader = ImageLoader(application = application)

	var pendingAssets = ArrayList<Bitmap?>()
	var pendingNames = ArrayList<Bitmap?>()

	var mainLogo: Bitmap? = null
	var secondLogo: Bitmap? = null
	var thirdLogo: Bitmap? = null

	var pendingSlot: ImageSlot? = null

	init {
		defaultLogo =
			BitmapFactory.decodeResource(application.resources, R.drawable.live_logo)
	}

	fun clearAssets() {
		bw.a_2.a.a("Clearing assets")
		// Decoded here as well as in init, so the default logo comes back after a reset.
		defaultLogo =
			BitmapFactory.decodeResource(getApplication<Application>().resources, R.drawable.live_logo)
		pendingAssets = ArrayList()
		pendingNames = ArrayList()
		// This uses setValue, so clearAssets must be called on the main thread.
		isUploading.value = false
	}

	/**
	 * A null flag counts as false, and logosLoaded turns false even when no slot is cleared.
	 */
	fun clearLogos(clearMainLogo: Boolean?, clearSecondLogo: Boolean?, clearThirdLogo: Boolean?) {
		if (clearMainLogo == true) {
			mainLogo = null
		}
		if (clearSecondLogo == true) {
			secondLogo = null
		}
		if (clearThirdLogo == true) {
			thirdLogo = null
		}
		logosLoaded.value = false
	}

	companion object {

		// Load bitmap from remote url and keep it in the matching logo slot
		suspend fun loadBitmap(slot: ImageSlot, viewModel: InlayViewModel, logoUrl: String): Bitmap? {
			// For example, TEAM_B_LOGO with a SuccessResult stores the data in secondLogo and
			// returns it; any other result returns null and leaves the slot as it was.
			val imageLoader = viewModel.uploader

			val result = imageLoader.loadBitmap(logoUrl)
			return if (result is SuccessResult) {
				// Only the three scoreboard logos are stored; other slots still return the bitmap.
				when (slot) {
					ImageSlot.TEAM_A_LOGO -> viewModel.mainLogo = result.data
					ImageSlot.TEAM_B_LOGO -> viewModel.secondLogo = result.data
					ImageSlot.LEAGUE_LOGO -> viewModel.thirdLogo = result.data
					else -> Unit
				}

				result.data
			} else {
				null
			}
		}

	}

}
