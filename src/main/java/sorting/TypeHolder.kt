/*
 * Holds one shared token, typed on Descriptor, created once as an anonymous subclass.
 */
package sorting

import cp.TypeReference
import lp.Descriptor

object TypeHolder {
    @JvmField
    val token = object : TypeReference.Token<Descriptor>() {}
}
