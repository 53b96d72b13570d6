// Stand-in for the editor SDK's smart sticker data providers (none in this app: start and stop do nothing).
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class SmartStickerConfig : ImglyState() {
    fun startProvider() {}
    fun stopProvider() {}
}
