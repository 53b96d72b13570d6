/*
 * Supplies the host activity's default ViewModel factory, so view models resolve at activity
 * scope; it throws if the fragment is detached.
 */
package app.ui.actions

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentViewModelFactoryLambda(val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return this.fragment.requireActivity().defaultViewModelProviderFactory
    }
}
