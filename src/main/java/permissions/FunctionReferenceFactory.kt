/*
 * Implements a k_2.a_2 callback over b_2 whose invoke reads only the receiver's class, plus a
 * static helper that builds a q_2 from a class, name and signature and passes it through c0_2.b to
 * produce a j_2.
 */
package permissions

import kotlin.jvm.internal.c0_2
import kotlin.jvm.internal.q_2
import mb.k_2
import permissions.b_2
import to.j_2

// The constructor arguments are accepted but not retained.
class FunctionReferenceFactory(
    listener: b_2.a_2?,
    name: String?,
    lowerBound: Long,
    upperBound: Long,
) : k_2.a_2<b_2> {

    override fun invoke(receiver: b_2) {
        receiver.javaClass
    }

    companion object {
        @JvmStatic
        fun createFunction(cls: Class<*>?, name: String?, signature: String?): j_2 {
            return c0_2.b(q_2(cls, name, signature))
        }
    }
}
