/*
 * Builds a property reference with no bound receiver, taking the owner class either from a
 * declaration through c_2.p() or as a Class directly.
 */
package kotlin.jvm.internal

public class q_2 : p {
    public constructor(owner: to.d_2, name: String, signature: String) : super(
        b_2.NO_RECEIVER,
        (owner as c_2).p(),
        name,
        signature,
        if (owner is to.d_2) 0 else 1
    )

    public constructor(owner: Class<*>, name: String, signature: String) : super(
        b_2.NO_RECEIVER,
        owner,
        name,
        signature,
        0
    )
}
