/*
 * Builds a property reference with no bound receiver; the owner class comes from c_2.p() or from a
 * Class directly, with flags set by the owner's kind.
 */
package kotlin.jvm.internal

public class w_2 : v_2 {

    public constructor(owner: to.f_2, name: String, signature: String) : super(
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
