/*
 * Error case of Result with an optional error type and message.
 */
package app.nav

data class ErrorResult(val errorType: Any? = null, val message: String? = null) : Result<Nothing>() {
    override fun toString(): String = "Error(errorType=$errorType, message=$message)"
}
