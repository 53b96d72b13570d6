package app.util

import app.nav.ErrorResult
import app.nav.Progress
import app.nav.Result
import app.nav.SuccessResult
import com.velvetro.swishLive.utils.SwishResultException

/**
 * The data of a SuccessResult; an ErrorResult throws SwishResultException with its message, a Progress is rejected.
 */
fun <T> Result<T>.getOrThrow(): T = when (this) {
    is SuccessResult -> data
    is Progress -> error("Progress state not allowed")
    is ErrorResult -> throw SwishResultException(message)
}
