// Stand-in for the editor SDK's composition tool settings: the add-video button, the gallery intent, the quick options.
package ly.img.android.pesdk.ui.model.state

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.j_2 as ToggleOption
import ly.img.android.pesdk.utils.j_2
import kotlin.reflect.KProperty1

class UiConfigComposition : ImglySettings {

    constructor() : super()

    constructor(parcel: Parcel?) : super(parcel)

    /** Shows the add-video button as the last list item. */
    @JvmField
    val u = SettingValue(true, Boolean::class.javaObjectType, RevertStrategy.NONE)
    var addVideoButtonEnabled: Boolean by u

    /** The intent that picks a video to add. */
    @JvmField
    val v = SettingValue(Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), Intent::class.java, RevertStrategy.NONE)
    var galleryIntent: Intent by v

    /** Quick options of the composition tool: play/pause, undo, redo. */
    @JvmField
    val w = SettingValue(quickOptions(), j_2::class.java, RevertStrategy.NONE)
    var compositionQuickOptions: j_2 by w

    /** Quick options of the clip trim tool: play/pause. */
    @JvmField
    val x = SettingValue(j_2().apply { add(playOption()) }, j_2::class.java, RevertStrategy.NONE)
    var trimQuickOptions: j_2 by x

    /** Lets a composition shorter than the minimal length pass without the alert. */
    var allowTooShortVideo by setting(false, revertStrategy = RevertStrategy.NONE)

    public override fun clone(): Any = super.clone()

    companion object {
        @JvmField
        val y: Array<KProperty1<UiConfigComposition, *>> = arrayOf(
            UiConfigComposition::addVideoButtonEnabled,
            UiConfigComposition::galleryIntent,
            UiConfigComposition::compositionQuickOptions,
            UiConfigComposition::trimQuickOptions
        )

        const val OPTION_PLAY_PAUSE = 0
        const val OPTION_UNDO = 1
        const val OPTION_REDO = 2

        private fun playOption() = ToggleOption(OPTION_PLAY_PAUSE, R.string.vesdk_play_pause, ImageSource.create(R.drawable.imgly_icon_play_pause))

        private fun quickOptions() = j_2().apply {
            add(playOption())
            add(ToggleOption(OPTION_UNDO, R.string.pesdk_editor_undo, ImageSource.create(R.drawable.imgly_icon_undo)))
            add(ToggleOption(OPTION_REDO, R.string.pesdk_editor_redo, ImageSource.create(R.drawable.imgly_icon_redo)))
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigComposition> {
            override fun createFromParcel(source: Parcel) = UiConfigComposition(source)
            override fun newArray(size: Int): Array<UiConfigComposition?> = arrayOfNulls(size)
        }
    }
}
