/*
 * Runs one logo upload. It posts UPLOADING, uploads through the repository, and on success loads
 * the returned URL into the matching slot and posts SUCCESS with that bitmap, which may be null.
 * An ErrorResult posts ERROR; any other result posts nothing more.
 */
package app.live.viewmodel

import app.nav.ErrorResult
import app.nav.SuccessResult

// Uploads logo for inlay management
class LogoUploadJob(
	private val viewModel: InlayViewModel,
	private val logoUrl: String,
	private val logoType: ImageSlot,
	private val storagePath: String
) {

	/**
	 * Posts logo events before and after the upload
	 */
	suspend fun run() {
		viewModel.logoState.postValue(ImageUpload(UploadState.UPLOADING, logoUrl, logoType, null))

		val uploadResult = viewModel.repository.uploadLogo(storagePath, logoType, logoUrl)
		if (uploadResult is SuccessResult) {
			val result = InlayViewModel.loadBitmap(logoType, viewModel, uploadResult.data)
			viewModel.logoState.postValue(ImageUpload(UploadState.SUCCESS, logoUrl, logoType, result))
		}
		if (uploadResult is ErrorResult) {
			viewModel.logoState.postValue(ImageUpload(UploadState.ERROR, logoUrl, logoType, null))
		}
	}
}
