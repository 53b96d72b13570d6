/*
 * Routes crop outcomes from a CropListener to a CropImageActivity, passing the cropped Uri to its
 * t method or closing it on cancel.
 */
package app.crop

import android.app.Activity
import android.net.Uri
import com.canhub.cropper.CropImageActivity
import picker.CropListener

class CropListenerAdapter(
    @JvmField
    val activity: CropImageActivity,
) : CropListener {
    override fun onCropped(uri: Uri?) {
        activity.t(uri)
    }

    override fun onCancel() = with(activity) {
        // The result is set before finish so the launching caller receives the cancelled code.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
