// Stand-in for the editor SDK's stage layer: it is set up, sized, hit-tested and touched on the stage.
package layer

import ly.img.android.pesdk.utils.m0

interface LayerState {
    fun initialize() {}
    fun release() {}
    fun updateSize(width: Int, height: Int) {}
    fun isSelectable(): Boolean = false
    fun isTouched(event: m0): Boolean = false
    fun onTouch(event: m0) {}
}
