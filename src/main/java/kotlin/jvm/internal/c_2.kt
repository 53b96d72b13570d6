package kotlin.jvm.internal

/** Gives the Java class behind a declaration. */
public interface c_2 : to.f_2 {
    public fun p(): Class<*>
}
