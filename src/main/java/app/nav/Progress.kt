/*
 * Result case that carries a completion percentage and optional partial data.
 */
package app.nav

data class Progress<T>(
    val percent: Float = 0.0f,
    val optionalData: T? = null
) :
    Result<T>()
