/*
 * Supplies the host activity's ViewModelStore, which lets its fragments share view models; it
 * needs an attached fragment.
 */
package app.ui.actions

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentViewModelStoreLambda(val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return this.fragment.requireActivity().viewModelStore
    }
}
