/*
 * Supplies the host activity's default creation extras; requireActivity throws if the fragment is
 * not attached.
 */
package app.ui.actions

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentCreationExtrasLambda(val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return this.fragment.requireActivity().defaultViewModelCreationExtras
    }
}
