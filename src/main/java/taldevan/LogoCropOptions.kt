package taldevan

import android.graphics.Bitmap
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView

/**
 * Cropper settings for a partner logo: picked from the gallery, free ratio, kept as PNG for its transparency.
 */
object LogoCropOptions : (CropImageContractOptions) -> Unit {
    val instance: LogoCropOptions
        get() = this

    override fun invoke(options: CropImageContractOptions) {
        options.cropImageOptions.apply {
            imageSourceIncludeGallery = true
            imageSourceIncludeCamera = false
            guidelines = CropImageView.Guidelines.ON
            outputCompressFormat = Bitmap.CompressFormat.PNG
        }
    }

    /** Options for a new crop, with no source image chosen yet. */
    fun contractOptions(): CropImageContractOptions = CropImageContractOptions(null, CropImageOptions()).apply(this)
}
