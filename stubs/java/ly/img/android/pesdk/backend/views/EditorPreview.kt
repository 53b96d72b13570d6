// Stand-in for the editor SDK's preview view marker: a view that shows the stage of an EditorShowState.
package ly.img.android.pesdk.backend.views

import ly.img.android.pesdk.backend.model.state.EditorShowState

interface EditorPreview {
    val showState: EditorShowState
}
