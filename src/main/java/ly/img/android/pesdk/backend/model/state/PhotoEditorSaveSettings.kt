/*
 * Adds two read-only photo export settings to SaveSettings: an EXIF mode, and a JPEG quality that
 * defaults to 80. It restores instances from a Parcel through CREATOR, and the no-argument
 * constructor passes a null parcel down the same constructor chain.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import exifmodes.ExifMode
import exifmodes.ExifModeFactory
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class PhotoEditorSaveSettings : SaveSettings {

    val exifMode by ImglySettings.Setting(
        ExifModeFactory(), ExifMode::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * javaObjectType passes the boxed java.lang.Integer class rather than the primitive int class.
     */
    val jpegQuality by ImglySettings.Setting(
        80, Int::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf("AbstractSaveSettings.JPEG_QUALITY"),
        null, null, null, null, null
    )

    /**
     * @suppress
     */
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any = super.clone()

    /**
     * @suppress
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoEditorSaveSettings> =
            object : Parcelable.Creator<PhotoEditorSaveSettings> {
                override fun createFromParcel(source: Parcel) =
                    PhotoEditorSaveSettings(
                        source
                    )

                // Returns an array of the given size with every slot null, for the framework to
                // fill.
                override fun newArray(size: Int) = arrayOfNulls<PhotoEditorSaveSettings?>(size)
            }
    }

    /**
     * @suppress
     */
    constructor() : this(null)
    /**
     * @suppress
     */
    constructor(parcel: Parcel?) : super(parcel)
}
