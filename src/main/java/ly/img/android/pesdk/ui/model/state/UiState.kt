/*
 * Keeps a per-instance selected tool id next to the panel and tool registries, which are static
 * and so shared by every UiState.
 */
package ly.img.android.pesdk.ui.model.state

import assets.AssetList
import config.PanelConfig
import config.ToolConfig
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/**
 * The ui model state for most ui states
 *
 */
class UiState : ImglyState() {
    @JvmField
    var selectedToolId: String? = null

    companion object {
        @JvmField
        val panelRegistry: AssetList<PanelConfig> = AssetList(PanelConfig::class.java)

        /**
         * UiStateMenu reads entries from this registry only while holding its lock.
         */
        @JvmField
        val toolRegistry = AssetList(ToolConfig::class.java)
    }
}
