/*
 * Holds one (Boolean) -> Unit callback as a read-only property.
 */
package ly.img.android.pesdk.ui.widgets

class BooleanCallbackHolder(val callback: (Boolean) -> Unit)
