// Stand-in for the editor SDK's licence errors.
package ly.img.android.pesdk.backend.model.constant

class ERROR private constructor() {
    /** A tool was opened that the product does not cover. */
    class LicenceDoNotCoverFeatureException(message: String) : RuntimeException(message)
}
