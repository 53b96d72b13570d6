// Stand-in for the editor SDK's default flags of an editor host's inflater (none set).
package app.editor

object EditorHostDefaults {
    @JvmField
    val flags = 0
}
