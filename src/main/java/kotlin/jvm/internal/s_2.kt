/*
 * Stands in a Java class for a declaration; equality and hashing use only jClass, and name is
 * ignored.
 */
package kotlin.jvm.internal

class s_2(name: String?, val jClass: Class<*>) : c_2 {
    override fun equals(other: Any?): Boolean = other is s_2 && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun p(): Class<*> = jClass

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
