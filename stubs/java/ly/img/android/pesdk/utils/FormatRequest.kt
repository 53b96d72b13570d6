// Stand-in for the editor SDK's formatting request: a value and the format that turns it into text.
package ly.img.android.pesdk.utils

import java.text.Format

class FormatRequest(val formatter: Format, val value: Any?)
