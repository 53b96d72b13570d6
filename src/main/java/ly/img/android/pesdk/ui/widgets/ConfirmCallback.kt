/*
 * Holds a function that receives whether the user confirmed.
 */
package ly.img.android.pesdk.ui.widgets

internal class ConfirmCallback(val callback: (confirmed: Boolean) -> Unit)
