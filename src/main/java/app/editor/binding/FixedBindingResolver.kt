/*
 * Resolves any state change to the one bound binding passed in, ignoring the change.
 */
package app.editor.binding

import binding.StateBinding
import binding.StateChange

internal class FixedBindingResolver(
    node: StateBinding.Bound,
) : StateBinding.LazyHolder {
    private val node: StateBinding = node

    override fun resolve(it: StateChange): StateBinding = node
}
