/*
 * Supplies a ViewModelProvider.Factory when invoked by forcing ownerProvider. It uses that owner's
 * default factory if the owner offers one, and otherwise falls back to the fragment's own default
 * factory.
 */
package app.ui.actions

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultViewModelFactoryProvider(
    val fragment: Fragment, val ownerProvider: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val viewModel: ViewModelStoreOwner = ownerProvider.value
        return (viewModel as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
