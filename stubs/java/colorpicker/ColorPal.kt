// Stand-in for the colour-picker dialog library (not served): a colour swatch.
package colorpicker

class ColorPal(var color: Int, var checked: Boolean = false)
