// Stand-in names: the editor SDK's tool item under its other name.
package ly.img.android.pesdk.ui.panels.item

typealias ToolListItem = AbstractIdItem
