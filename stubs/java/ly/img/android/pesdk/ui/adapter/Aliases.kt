// Stand-in names: the editor SDK's list item under its short name (same as AdapterItem).
package ly.img.android.pesdk.ui.adapter

typealias a_2 = AdapterItem
