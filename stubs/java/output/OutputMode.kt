// Stand-in for the editor SDK's export decision read by the editor: always render, render if changed, or not at all.
package output

enum class OutputMode {
    WRITE_TO_MEMORY,
    EXPORT_IF_NEEDED,
    NOTHING
}
