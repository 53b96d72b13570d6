package app.nav

import android.os.Bundle
import android.os.Parcelable

/**
 * T is used by no member; arguments are defaults that Navigator merges with the caller's.
 */
abstract class NavDestination<T : Parcelable?>(val destinationId: Int, val arguments: Bundle? = null) {
    /** The destination itself, under the names callers reach it by. */
    val INSTANCE: NavDestination<T> get() = this
    val instance: NavDestination<T> get() = this
}
