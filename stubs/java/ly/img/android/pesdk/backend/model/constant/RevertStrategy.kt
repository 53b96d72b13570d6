// Stand-in for the editor SDK's undo strategy of one setting: not kept, kept by value, or kept as a clone.
package ly.img.android.pesdk.backend.model.constant

enum class RevertStrategy {
    NONE,
    PRIMITIVE,
    CLONE_REVERT
}
