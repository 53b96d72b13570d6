/*
 * Adds a write accessor to PropertyImpl: the Setter, created lazily on first read of setter, is
 * returned on each read.
 */
package reflect2

import descriptors.PropertyDescriptor
import kotlin.reflect.KMutableProperty
import kotlin.reflect.jvm.internal.ReflectProperties

internal class MutablePropertyImpl<D, E, V>(container: DeclarationContainerImpl, descriptor: PropertyDescriptor) :
    PropertyImpl<D, E, V>(container, descriptor), KMutableProperty<V>
{

    private val setterLazy = ReflectProperties.lazy { Setter(this) }
    override val setter: Setter<D, E, V>
        get() {
            return setterLazy()
        }

    /**
     * Setter keeps its owning property and also acts as a three-argument function taking two
     * receivers and the new value.
     */
    class Setter<D, E, V>(override val property: MutablePropertyImpl<D, E, V>) :
        KPropertyImpl.Accessor<V>(),
        Function3<D, E, V, Unit> {

        override fun invoke(receiver1: D, receiver2: E, value: V) {
            property.setterLazy().call(receiver1, receiver2, value)
        }
    }
}
