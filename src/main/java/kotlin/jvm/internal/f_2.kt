package kotlin.jvm.internal

public interface f_2<out R> : ao.c_2<R> {
    /** Returns the number of parameters in the function signature. */
    public val arity: Int
}
