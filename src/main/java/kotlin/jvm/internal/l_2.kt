package kotlin.jvm.internal

import java.lang.reflect.Type

/** Gives the Java [Type] behind a declaration. */
public interface l_2 : to.o_2 {
    public fun o(): Type
}
