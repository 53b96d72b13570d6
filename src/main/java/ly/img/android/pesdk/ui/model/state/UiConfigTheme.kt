/*
 * Holds one theme style setting for the editor UI, where 0 means no theme is set, and derives the
 * style the editor actually uses from it. Instances can be rebuilt from a Parcel through CREATOR
 * and the Parcel constructor. clone is final and defers entirely to ImglySettings.
 */
package ly.img.android.pesdk.ui.model.state

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Defines the ui theme.
 */
open class UiConfigTheme : ImglySettings {
    /**
     * Defaults to 0, which themeResId treats as unset: 0 resolves to Theme_Imgly_Editor, while any
     * other value is returned unchanged.
     */
    val theme: Int by ImglySettings.SettingValue(
        0, Int::class.javaObjectType, RevertStrategy.NONE, false, arrayOf<String>(), null, null, null, null, null
    )

    /** The theme the editor runs in: [theme], or the editor's own theme when none is set. */
    val themeResId: Int get() = if (theme != 0) theme else com.velvetro.swishLive.R.style.Theme_Imgly_Editor

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    /** @suppress
     */
    @Throws(CloneNotSupportedException::class)
    final override fun clone(): Any {
        return super.clone()
    }

    companion object {

        /** @suppress
         */
        @SuppressLint("ParcelCreator")
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigTheme> = object : Parcelable.Creator<UiConfigTheme> {
            override fun createFromParcel(source: Parcel): UiConfigTheme {
                // Hands the parcel to the Parcel constructor, so ImglySettings restores the stored
                // values.
                return UiConfigTheme(source)
            }

            override fun newArray(size: Int): Array<UiConfigTheme?> {
                // Returns an array of the requested size in which every slot is null.
                return arrayOfNulls(size)
            }
        }
    }
}
