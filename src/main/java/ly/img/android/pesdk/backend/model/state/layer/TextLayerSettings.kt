/*
 * Configures a text layer by adding a relative text size, a width and a TextStickerConfig to the
 * sprite settings, and answers the layer queries with text-specific values. updateSticker handles
 * a move or resize: it writes position, rotation, size and width, then raises change events under
 * TextLayerSettings-prefixed keys. CREATOR rebuilds an instance from a Parcel through the Parcel
 * constructor.
 */
package ly.img.android.pesdk.backend.model.state.layer

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.bridge.TextLayer
import layers.LayerState
import ly.img.android.pesdk.backend.model.config.TextStickerConfig
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.MathUtils
import sourcetypes.ToolType

open class TextLayerSettings @Keep constructor(parcel: Parcel?) : SpriteLayerSettings(parcel) {

    @Keep
    constructor() : this(null as Parcel?)

    override val isTextLayer: Boolean get() = true

    /**
     * Builds the default state first, then replaces the NO_CONFIG default with the given config.
     */
    @Keep
    constructor(stickerConfig: TextStickerConfig) : this(null as Parcel?) {
        this.stickerConfig = stickerConfig
    }

    override fun supportsAspectLock() = false

    var stickerTextSizeValue by ImglySettings.SettingValue(
        0.05, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    /**
     * Stays at -1.0 until updateSticker writes a derived width.
     */
    var stickerWidthValue by ImglySettings.SettingValue(
        -1.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    var stickerConfig by ImglySettings.SettingValue(
        TextStickerConfig.NO_CONFIG, TextStickerConfig::class.java, RevertStrategy.CLONE_REVERT, true,
        arrayOf("TextLayerSettings.CONFIG"), null, null, null, null, null
    )

    override val toolId get() = "imgly_tool_text_options"
    override val layerScale get() = 1.0f
    override val isTextToolEnabled: Boolean get() = isToolEnabled(ToolType.TEXT)
    override fun prefixKey(key: String) = "TextLayerSettings.$key"
    /**
     * Requires settingsStateHandler to be set, because the !! throws a NullPointerException when
     * it is null.
     */
    override fun createHandler(): LayerState = TextLayer(settingsStateHandler!!, this)
    override val defaultFontSize: Int? get() = 12

    fun updateSticker(
        positionX: Double, positionY: Double,
        textSize: Double, width: Double,
        degree: Float
    ) {
        hasInitialPosition = true
        normalizedXValue = positionX
        normalizedYValue = positionY
        rotationValue = degree

        // Only a size that differs from the stored one is clamped into [minTextSizeScale,
        // maxTextSizeScale] and announced; for example, 2.0 is stored as 1.5.
        if (textSize != stickerTextSizeValue) {
            stickerTextSizeValue = MathUtils.clamp(textSize, minTextSizeScale, maxTextSizeScale)
            handleSettingsChanged("TextLayerSettings.TEXT_SIZE", false)
        }

        // Scales the width by the ratio between the stored size and the requested size: textSize
        // 2.0 with width 0.4 gives 1.5 / 2.0 * 0.4 = 0.3. With no clamping the ratio is 1 and the
        // width is kept.
        stickerWidthValue = stickerTextSizeValue / textSize * width

        // These three events fire on every call, after all values have been written.
        handleSettingsChanged("TextLayerSettings.SpriteLayer.POSITION", false)
        handleSettingsChanged("TextLayerSettings.BOUNDING_BOX", false)
        handleSettingsChanged("TextLayerSettings.SpriteLayer.PLACEMENT_INVALID", false)
    }

    companion object {
        @Suppress("MemberVisibilityCanBePrivate")
        const val minTextSizeScale = 0.01
        const val maxTextSizeScale = 1.5

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<TextLayerSettings> = object : Parcelable.Creator<TextLayerSettings> {
            override fun createFromParcel(source: Parcel): TextLayerSettings = TextLayerSettings(source)
            override fun newArray(size: Int): Array<TextLayerSettings?> = arrayOfNulls(size)
        }
    }
}
