/*
 * Calls the FragmentSelfLambda and casts the fragment it returns to ViewModelStoreOwner, which
 * AndroidX Fragment implements.
 */
package app.ui.actions

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreCastLambda(provider: FragmentSelfLambda) : Function0<ViewModelStoreOwner> {
    val provider: Function0<Any?> = provider

    override fun invoke(): ViewModelStoreOwner {
        val owner = this.provider.invoke()
        return owner as ViewModelStoreOwner
    }
}
