package callbacks2

import io.reactivex.SingleSource

/**
 * Maps a value through the target function to the source that the chain goes on with.
 */
class PermissionRequestHandler(private val target: Any) : io.reactivex.functions.Function<Any, SingleSource<Any?>> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): SingleSource<Any?> =
        (target as (Any?) -> Any?).invoke(value) as SingleSource<Any?>
}
