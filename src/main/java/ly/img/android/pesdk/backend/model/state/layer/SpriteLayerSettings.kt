/*
 * Holds the delegated state shared by movable layers: normalized position, rotation, colour and
 * tone adjustments, mirroring and a start/end time window. Each value is declared through
 * ImglySettings.SettingValue with a default and a revert strategy. Subclasses supply prefixKey,
 * which updateKey uses to raise a change event under both the plain key and the prefixed key.
 * revertState runs the parent revert first and then sets stateSaved back to true.
 */
package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.ColorMatrix
import android.os.Parcel
import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.Settings

abstract class SpriteLayerSettings(parcel: Parcel?) : AbsLayerSettings(parcel) {

    /**
     * Passes a null Parcel on to AbsLayerSettings, the same path a freshly built layer takes.
     */
    constructor() : this(null)

    /**
     * Position is stored in normalized coordinates and starts at 0.5 on both axes.
     */
    var normalizedXValue by ImglySettings.SettingValue(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )

    var normalizedYValue by ImglySettings.SettingValue(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )

    var rotationValue by ImglySettings.SettingValue(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )

    /**
     * This is the only value in this file that passes false as the fourth SettingValue argument;
     * TextLayerSettings.updateSticker sets it to true each time it places the sticker.
     */
    var hasInitialPosition by ImglySettings.SettingValue(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf<String>(), null, null, null, null, null
    )

    var solidColorValue by ImglySettings.SettingValue(
        0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    var colorizeColorValue by ImglySettings.SettingValue(
        0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )

    /**
     * Not declared through SettingValue; it starts true, and revertState sets it back to true
     * after each revert.
     */
    val stateSaved = AtomicBoolean(true)

    /**
     * The class argument is null here, and the default is a new ColorMatrix, which Android
     * initialises as the identity matrix.
     */
    var colorMatrixValue by ImglySettings.SettingValue(
        ColorMatrix(), null, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    var opacityValue by ImglySettings.SettingValue(
        1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    var contrastValue by ImglySettings.SettingValue(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    var brightnessValue by ImglySettings.SettingValue(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    var saturationValue by ImglySettings.SettingValue(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )

    var horizontalMirrored by ImglySettings.SettingValue(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )

    /**
     * The two time values list their event names, SpriteLayer.START_TIME and SpriteLayer.END_TIME,
     * in the string array; the end value defaults to -1.
     */
    var startTimeInNano by ImglySettings.SettingValue(
        0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("SpriteLayer.START_TIME"), null, null, null, null, null
    )

    var endTimeInNanoValue by ImglySettings.SettingValue(
        -1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("SpriteLayer.END_TIME"), null, null, null, null, null
    )

    /**
     * Fires the plain key and then the prefixed key, skipping the second when prefixKey returns
     * the key unchanged; with TextLayerSettings, updateKey("POSITION") fires POSITION and then
     * TextLayerSettings.POSITION.
     */
    fun updateKey(key: String) {
        handleSettingsChanged(key, false)
        val prefixedKey = prefixKey(key)
        if (prefixedKey != key) handleSettingsChanged(prefixedKey, false)
    }

    /**
     * Final, so no subclass can skip resetting stateSaved after the parent revert.
     */
    final override fun revertState(saveState: Settings.SaveState) {
        super.revertState(saveState)
        stateSaved.set(true)
    }

    abstract fun prefixKey(key: String): String
}
