// Stand-in names: the editor SDK's editor activity base and editor context under their other names.
package editor

typealias EditorBaseActivity = app.editor.BaseEditorActivity
typealias ImgLyContext = app.editor.EditorHost
