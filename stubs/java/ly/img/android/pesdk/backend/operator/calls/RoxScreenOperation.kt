// Stand-in for the editor SDK's last preview operation (draws the stage to the screen); GL is not drawn here.
package ly.img.android.pesdk.backend.operator.calls

open class RoxScreenOperation : n_2() {
    override fun render(isExport: Boolean) {
        clearDirty()
    }
}
