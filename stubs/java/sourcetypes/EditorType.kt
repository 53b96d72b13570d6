// Stand-in for the editor SDK's product type: the photo (PESDK) or video (VESDK) editor, and which tools each covers.
package sourcetypes

enum class EditorType {
    UNKNOWN,
    PESDK,
    VESDK;

    /** Video tools (trim, composition) only exist in the video editor; the other tools in both. */
    fun supports(tool: ToolType): Boolean = when {
        this == UNKNOWN -> false
        tool.videoOnly -> this == VESDK
        else -> true
    }
}
