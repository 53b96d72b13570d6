/*
 * Supplier that returns the fragment it was built with, unchanged.
 */
package app.ui.actions

import androidx.fragment.app.Fragment

class FragmentSelfLambda(val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return this.fragment
    }
}
