/*
 * Gives a fragment's NavController through NavHostFragment.findNavController. The other four
 * methods are aliases that call findNavController, so every name returns the same controller and
 * fails the same way when the fragment has no navigation host.
 */
package app.util2

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
 * The NavController of a fragment, under each name the screens call it by.
 */
object FragmentNavigation {
    @JvmStatic
    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    @JvmStatic
    fun navController(fragment: Fragment): NavController = findNavController(fragment)

    @JvmStatic
    fun controller(fragment: Fragment): NavController = findNavController(fragment)

    @JvmStatic
    fun controllerOf(fragment: Fragment): NavController = findNavController(fragment)

    @JvmStatic
    fun of(fragment: Fragment): NavController = findNavController(fragment)
}
