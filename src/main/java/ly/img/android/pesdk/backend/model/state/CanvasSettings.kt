/*
 * Two boolean canvas options about sprite selection, stored as parcelable settings through
 * ImglySettings.c_2. Both use RevertStrategy.PRIMITIVE and an empty tag array.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class CanvasSettings : ImglySettings {

    /**
     * Off by default, while autoSelectSprites below starts on. Both pass the boxed Boolean class
     * to match their boxed defaults.
     */
    var moveSpritesWithoutSelection: Boolean by ImglySettings.c_2(
            false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(),
            null, null, null, null, null)

    var autoSelectSprites: Boolean by ImglySettings.c_2(
            true, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(),
            null, null, null, null, null)

    /**
     * Forwards to the Parcel constructor with null rather than with a real stream.
     */
    constructor() : this(null)

    constructor(parcel: Parcel?) : super(parcel)

    @Throws(CloneNotSupportedException::class)
    public final override fun clone(): Any {
        return super.clone()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CanvasSettings> = object : Parcelable.Creator<CanvasSettings> {
            override fun createFromParcel(source: Parcel): CanvasSettings {
                return CanvasSettings(source)
            }

            override fun newArray(size: Int): Array<CanvasSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
