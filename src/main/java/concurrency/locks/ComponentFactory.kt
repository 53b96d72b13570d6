/*
 * Declares how component objects are created. Five methods wrap a lambda from the caller: two of
 * those lambdas take one argument and three take none. Two methods take no input, and createGroup
 * combines a key, a TypeHolder variant and a source.
 */
package concurrency.locks

import types.TypeHolder

interface ComponentFactory {

    fun createCallbackHandler(callback: (Any?) -> Any?): ComponentStore.CallbackHandle

    fun createPanel(): ComponentStore.ComponentRegistry

    fun createTrigger(): ComponentStore.ComponentBuilder

    fun createTracker(initFunction: () -> Any?): ComponentStore.ComponentHandle

    fun createSwitch(componentBuilder: (Any?) -> Any?): ComponentStore.ComponentTracker

    fun createSlot(componentBuilder: () -> Any?): ComponentStore.ComponentState

    fun createGroup(
        key: ComponentKey,
        variant: TypeHolder.Variant,
        source: ComponentSource
    ): ComponentGroup

    fun createMonitor(callback: () -> Any?): ComponentController
}
