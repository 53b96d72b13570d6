/*
 * Result subtype carrying a success value; equality and hashing follow data only, with null data
 * hashing to 0.
 */
package app.nav

class SuccessResult<T>(
    val data: T
) : Result<T>() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResult<*>) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Success(data=$data)"
    }
}
