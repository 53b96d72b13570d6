/*
 * Supplies shared helpers for element collections and a listener and supplier whose lifecycle and
 * class callbacks do nothing. Two shared instances and one shared empty array are exposed through
 * the companion. Its supplier get returns the result of an external call chain, and asking it to
 * build an intersection type always fails.
 */
package app.lifecycle

import android.content.Context

import cached.CachedElements

import com.google.android.gms.internal.measurement.ba_2

import descriptors.ClassDescriptor

import elements.IndexedElements

import listeners.ClassDescriptorListener

import suppliers.SupplierRegistry
import suppliers.ValueSupplier

import types.TypeModel

class DefaultHooks : ContextListener, ValueSupplier, ClassDescriptorListener {


    companion object {
        @JvmField
        val EMPTY_ARRAY = arrayOf<IndexedElements>()

        @JvmField
        val DEFAULT_INSTANCE: DefaultHooks = DefaultHooks()

        @JvmField
        val SECONDARY_INSTANCE: DefaultHooks = DefaultHooks()

        // Uses the element set when it is already available, otherwise collects every element.
        @JvmStatic
        fun IndexedElements.toSet(): Set<Any?> {
            if (this is CachedElements) {
                return this.elementSet()
            }
            // The set is sized to the element count so that adding every element needs no rehash,
            // and duplicate elements collapse into one.
            val set = HashSet<Any?>(count())
            val count = count()
            for (i in 0 until count) {
                set.add(elementAt(i))
            }
            return set
        }

        @JvmStatic
        fun toTypedArray(list: List<IndexedElements>?): Array<IndexedElements> {
            // A null list and an empty list both yield the one shared empty array, so callers
            // never receive null.
            return list?.takeIf { it.isNotEmpty() }?.toTypedArray() ?: EMPTY_ARRAY
        }
    }

    override fun onCreate(context: Context) {
    }

    override fun handleClass(classDescriptor: ClassDescriptor) {
    }

    override fun get(): Any? {
        val entries: List<*> = SupplierRegistry.entries
        return ba_2.e.c().t()
    }

    override fun onClassRecorded(descriptor: ClassDescriptor?) {
    }

    override fun onDestroy(context: Context) {
    }

    fun createIntersectionType(
        types: LinkedHashSet<TypeModel>
    ): TypeModel {
        // This always throws, and the AssertionError message lists the given types in insertion
        // order.
        throw AssertionError("There should be no intersection type in existing descriptors, but found: " + types.joinToString())
    }
}
