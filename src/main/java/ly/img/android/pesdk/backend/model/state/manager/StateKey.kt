/*
 * Distinguishes an absent key from a key that holds any value, null included.
 */
package ly.img.android.pesdk.backend.model.state.manager

sealed interface StateKey {
    object Empty : StateKey

    data class Value(val value: Any?) : StateKey
}
