/*
 * Holds the Uri the editor loads its image or video from as one nullable setting, and reports
 * false from isDefault. It restores instances from a Parcel through CREATOR and the parcel
 * constructor.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Use this class to configure the loading process of an image or video.
 */
open class LoadSettings : ImglySettings {

    /**
     * The source Uri to load from.
     */
    var source: Uri?
            by ImglySettings.Setting(
                null,
                Uri::class.java,
                RevertStrategy.PRIMITIVE,
                false,
                arrayOf("LoadSettings.SOURCE"),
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
    override fun isDefault() = false

    /** android.os.Parcelable objects */

    /**
     * @suppress
     */
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where the Android Parcelable mechanism looks
         * for it by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LoadSettings> =
            object : Parcelable.Creator<LoadSettings> {
                // Rebuilds the settings through the Parcel constructor, which hands the parcel to
                // ImglySettings.
                override fun createFromParcel(source: Parcel) =
                    LoadSettings(
                        source
                    )

                override fun newArray(size: Int) = arrayOfNulls<LoadSettings>(size)
            }
    }
    /**
     * @suppress
     */
    constructor() : super()

    /**
     * @suppress
     */
    constructor(parcel: Parcel) : super(parcel)
}
