/*
 * Wraps JavaElement values as SourceElement objects. createBuilder casts its argument, so anything
 * that is not a RuntimeJavaElement throws.
 */
package loader

import ip.RuntimeJavaElement
import api.contracts.SourceElement
import api.contracts.SourceElementFactory
import sp.JavaElement

object JavaElementFactory : SourceElementFactory {
    class JavaElementWrapper(override val source: RuntimeJavaElement) : SourceElement {
        /**
         * release has an empty body.
         */
        override fun release() {}
        override fun toString(): String {
            val builder = StringBuilder()
            // h_2.e is given the wrapper class, the builder and ": " before the source is
            // appended.
            com.google.android.gms.internal.auth.h_2.e(JavaElementWrapper::class.java, builder, ": ")
            return builder.append(source).toString()
        }
    }

    override fun createBuilder(javaElement: JavaElement): JavaElementWrapper {
        return JavaElementWrapper(javaElement as RuntimeJavaElement)
    }
}
