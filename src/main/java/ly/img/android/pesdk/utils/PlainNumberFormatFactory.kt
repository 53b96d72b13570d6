/*
 * Each call returns a new DecimalFormat with an integer pattern that allows up to 340 fraction
 * digits.
 */
package ly.img.android.pesdk.utils

import java.text.DecimalFormat

object PlainNumberFormatFactory : () -> Any {
  override fun invoke(): Any {
    return DecimalFormat("0").apply {
      maximumFractionDigits = 340
    }
  }
}
