/*
 * Routes one callback to one of four receivers, chosen by the type fixed at construction. Each
 * branch casts caller to the class it expects without a check, so a caller of any other class
 * throws ClassCastException.
 */
package ly.img.android.pesdk.backend.operator.calls

import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.widgets.EditorRootView

/**
 * Handles a state event for one of several receivers, selected by [type].
 */
class EditorActionHandler(val type: Int) : ds.e_2.a_2 {

    override fun a(context: ds.f_2, caller: Any?, sync: Boolean) {
        when (type) {
            0 -> {
                val operation = caller as RoxVideoCompositionOperation
                // The reassignment of i0 and the k(false) call happen only while r is true and i()
                // returns false.
                if (operation.r && !operation.i()) {
                    val part = operation.b()
                    val entry = operation.b().i0
                    part.i0 = entry
                    if (entry != null) {
                        part.u(entry.d())
                    }
                    operation.k(false)
                }
            }
            1 -> {
                val activity = caller as EditorActivity
                val layerListSettings = context.d(LayerListSettings::class.java)
                // H(null) is called on the layer list settings unless E() of the main menu UI
                // config returns true.
                if (!(activity.stateHandler.z0(UiConfigMainMenu::class) as UiConfigMainMenu).E()) {
                    layerListSettings.H(null)
                }
            }
            // Any type other than 0, 1 or 2 reaches the last branch, which disables the root view
            // while the progress state's i flag is set.
            2 -> (caller as VideoCompositionToolPanel).e()
            else -> (caller as EditorRootView).isEnabled = !context.d(ProgressState::class.java).i.get()
        }
    }
}
