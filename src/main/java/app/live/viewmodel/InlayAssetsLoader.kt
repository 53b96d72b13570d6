package app.live.viewmodel

import app.live.models.PartnerSettings
import app.nav.ErrorResult
import app.nav.SuccessResult
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import android.graphics.Bitmap

class InlayAssetsLoader(
    private val source: PartnerSettings,
    private val viewModel: InlayViewModel
) {

    suspend fun load(scope: CoroutineScope) = with(source) {
        delay(2000)

        val extraAssets = inlay?.partnersImagesUrlsRaw?.map { Pair(ImageSlot.PARTNER_IMAGE, it) } ?: emptyList()
        val extraWalls = inlay?.partnerWallUrls?.map { Pair(ImageSlot.PARTNER_WALL, it) } ?: emptyList()
        val overlay = if (withCustomOverlay != null) {
            val finalOverlay = takeIf { withSwishliveOverlay == true || withSwishliveOverlay == null }
                ?.withCustomOverlay

            finalOverlay?.let { listOf(Pair(ImageSlot.LOGO_BOTTOM_LEFT, it)) } ?: emptyList()
        } else {
            emptyList()
        }

        // No default logo when the Swishlive overlay is turned off
        takeIf { withSwishliveOverlay == false }
            ?.also { viewModel.defaultLogo = null }

        val jobs = ArrayList<Pair<ImageSlot, String>>()
        // Prepare assets and walls loading
        jobs.addAll(extraAssets)
        jobs.addAll(extraWalls)
        jobs.addAll(overlay)

        // Load extra assets and walls & push into their own lists respectively
        val deferredJobs = jobs.map { (slotType, url) ->
            scope.async {
                slotType to viewModel.uploader.loadBitmap(url)
            }
        }
        Logger.d("Start loading ${deferredJobs.size} assets")
        val startTime = System.currentTimeMillis()
        val result = if (deferredJobs.isEmpty()) emptyList() else deferredJobs.awaitAll()
        result.forEach { (slot, prop) ->
            when (prop) {
                is SuccessResult -> {
                    when (slot) {
                        ImageSlot.PARTNER_IMAGE -> viewModel.pendingAssets.add(prop.data as Bitmap)
                        ImageSlot.PARTNER_WALL -> viewModel.pendingNames.add(prop.data as Bitmap)
                        ImageSlot.LOGO_BOTTOM_LEFT -> viewModel.defaultLogo = prop.data as Bitmap?
                        else -> Logger.d("Not supposed to happened.")
                    }
                }
                is ErrorResult<*> -> Logger.e("${"Failed to load PARTNER_IMAGE"} , reason : ${prop.message}")
                else -> {}
            }
        }
        Logger.d("Finish loading assets in : ${System.currentTimeMillis() - startTime} ms")
        viewModel.isUploading.value = true
    }
}
