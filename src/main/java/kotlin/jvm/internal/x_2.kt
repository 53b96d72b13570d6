/*
 * Base for property references. The low bit of flags becomes the boolean passed to b_2. Equality
 * compares owner, name, signature and bound receiver, and toString defers to the result of
 * compute().
 */
package kotlin.jvm.internal

public abstract class x_2 : b_2, to.l_2 {
    public constructor() : super()

    public constructor(
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int
    ) : super(receiver, owner, name, signature, (flags and 1) == 1)

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other is x_2) {
            // Two references of this type are equal only when all four fields match. Any other
            // to.l_2 is compared against the result of compute().
            return owner == other.owner &&
                    name == other.name &&
                    signature == other.signature &&
                    boundReceiver == other.boundReceiver
        } else if (other is to.l_2) {
            return other == compute()
        }
        return false
    }

    override fun hashCode(): Int {
        // Leaves out the bound receiver, which keeps the hash consistent with equals because equal
        // objects also share owner, name and signature.
        return ((owner.hashCode() * 31 + name.hashCode()) * 31) + signature.hashCode()
    }

    override fun toString(): String {
        val reflected = compute()
        // When compute() returns a different object, its text is used; otherwise the fixed
        // fallback text is returned.
        if (reflected !== this) return reflected.toString()
        return "property $name (Kotlin reflection is not available)"
    }

    override fun getReflected(): to.l_2 {
        // Narrows the inherited result to to.l_2; the cast throws if the superclass returns
        // another type.
        return super.getReflected() as to.l_2
    }
}
