// Stand-in for the editor SDK's tool registration: a tool id and the panel class that shows it.
package config

import ly.img.android.pesdk.ui.panels.AbstractToolPanel

open class ToolConfig(val id: String, val panelClass: Class<out AbstractToolPanel>) {
    override fun equals(other: Any?): Boolean = other is ToolConfig && other.id == id
    override fun hashCode(): Int = id.hashCode()
    override fun toString(): String = "ToolConfig($id)"

    companion object {
        /** The tools of the video editor, by id and panel class name. */
        private val DEFAULT_TOOLS = linkedMapOf(
            "imgly_tool_mainmenu" to "ly.img.android.pesdk.ui.panels.MenuToolPanel",
            "imgly_tool_composition" to "ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel",
            "imgly_tool_composition_trim" to "ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel",
            "imgly_tool_trim" to "ly.img.android.pesdk.ui.panels.VideoTrimToolPanel"
        )

        /** Registers the tools whose panel is in the build. */
        @JvmStatic
        fun registerDefaults(registry: assets.AssetList<ToolConfig>) {
            DEFAULT_TOOLS.forEach { (id, panel) ->
                if (registry.assets[id] == null) {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        registry.add(ToolConfig(id, Class.forName(panel) as Class<out AbstractToolPanel>))
                    } catch (e: ClassNotFoundException) {
                        // the panel is not in this build
                    }
                }
            }
        }
    }
}
