/*
 * Navigation options initializer that leaves the builder untouched, so the default options apply.
 */
package app.nav

import androidx.navigation.NavOptionsBuilder

object NavOptionsInit : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
    }
}
