/*
 * Pairs a resolver with a settings value for two jobs. As a c0_2, it passes each input p to the
 * resolver, cast to z3_2, together with settings. It also maps a Java class g to a class
 * descriptor e_2. Outer classes are resolved first, recursively, and top-level classes are looked
 * up in package fragments obtained from the resolver cast to f_2.
 */
package reflection

import util.collections.t_2
import com.google.android.gms.internal.measurement.c0_2
import com.google.android.gms.internal.measurement.p
import com.google.android.gms.internal.measurement.z3_2
import cp.e_2
import kp.c_2
import mp.h_2
import op.f_2
import pp.m_2
import sp.g

class DescriptorResolver : c0_2 {
    @JvmField
    val resolver: Any?

    @JvmField
    var settings: Any?

    constructor(resolver: Any?, settings: Any?) {
        this.resolver = resolver
        this.settings = settings
    }

    constructor(resolver: f_2) {
        val settings = h_2.a
        this.resolver = resolver
        this.settings = settings
    }

    override fun a(input: p): z3_2 {
        val target = resolver as z3_2
        target.e(settings as String?, input)
        // The resolver instance itself is returned after e runs.
        return target
    }

    fun resolveClassDescriptor(klass: g): e_2? {
        val fqName = klass.d()
        if (fqName != null) {
            klass.G()
        }
        // Nested classes are looked up in the inner-classes scope of their outer class.
        klass.r()?.let { outerClass ->
            val outerDescriptor = resolveClassDescriptor(outerClass) ?: return null
            // Yields null when the outer descriptor has no y0 scope or the match is not an e_2.
            return outerDescriptor.y0()?.g(klass.name, c_2.FROM_JAVA_LOADER) as? e_2
        }
        if (fqName == null) return null
        // Top-level classes are looked up in the first package fragment of the parent package.
        val packageFragment: m_2? = t_2.g0((resolver as f_2).b(fqName.e()))
        return packageFragment?.let { referenceScope ->
            referenceScope.m.d.v(klass.name, klass)
        }
    }
}
