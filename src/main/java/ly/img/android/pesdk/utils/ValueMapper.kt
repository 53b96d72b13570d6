/*
 * Formats the request's value with the request's own formatter and returns the result.
 */
package ly.img.android.pesdk.utils

object ValueMapper : (FormatRequest) -> Any {
  override fun invoke(formatRequest: FormatRequest): Any {
    return formatRequest.formatter.format(formatRequest.value)
  }
}
