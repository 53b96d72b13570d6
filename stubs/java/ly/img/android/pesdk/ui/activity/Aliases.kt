// Stand-in names: the editor SDK's editor context under its other name.
package ly.img.android.pesdk.ui.activity

typealias ImgLyContext = app.editor.EditorHost
