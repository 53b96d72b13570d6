package app.encoding

import android.content.Intent
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import kr.b_2
import kr.d_2
import lr.l0_2
import nr.s_2
import sh.a_2

/**
 * Base encoder that passes every element write through [beginElement]
 * before writing the value itself.
 */
abstract class AbstractTaggedEncoder : d_2, b_2 {
    companion object {
        @JvmField
        var config: a_2.a? = null

        /**
         * Checks if the class is instantiable. If it's an interface
         * or an abstract class, throws an exception as it cannot be
         * instantiated.
         *
         * @param klass the class to check.
         */
        @JvmStatic
        fun ensureInstantiable(klass: Class<*>) {
            val cls: Class<*>? = klass
            val modifiers = cls!!.modifiers
            // Interfaces also carry the abstract modifier, so this test must come first. Otherwise
            // interfaces would get the abstract-class message.
            if (Modifier.isInterface(modifiers))
                throw UnsupportedOperationException(
                    "Interface can't be instantiated! Interface name: ${cls.name}"
                )
            // Only modifiers are checked, so a class that passes may still lack a usable
            // constructor. Array and primitive classes also report abstract, so they fail here
            // with the abstract-class message.
            if (Modifier.isAbstract(modifiers))
                throw UnsupportedOperationException(
                    "Abstract class can't be instantiated! Class name: ${cls.name}"
                )
        }
    }

    /**
     * @return the tag string.
     */
    abstract fun getTag(): String?

    /**
     * Creates a new instance of the given class.
     *
     * @param c the class to instantiate.
     * @return the new instance.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    abstract fun newInstance(c: Class<*>): Any?

    /**
     * @return the [Intent] attached to this object.
     */
    abstract fun getIntent(): Intent

    /**
     * Determines if the given object can be handled by this handler.
     *
     * @param descriptor the object to check.
     * @return true if it can be handled.
     */
    abstract fun canHandle(descriptor: m3.c_2?): Boolean

    //********************************************************************************//
    //                          Serialization Functions                               //
    //********************************************************************************//
    //* Each element function begins the element, then writes its value.             *//
    //********************************************************************************//

    /**
     * Begins the element, then encodes an integer.
     *
     * @param index the index of the element.
     * @param value the integer to be encoded.
     * @param descriptor the descriptor used.
     */
    override fun B(index: Int, value: Int, descriptor: jr.d_2) {
        // Unlike the other element writers, B takes the index first and the descriptor last.
        // beginElement always runs before the value write, so a subclass sees the element before
        // its value arrives.
        beginElement(descriptor, index); w(value)
    }

    /**
     * Begins the element, then encodes a boolean.
     *
     * @param descriptor the descriptor used.
     * @param index the index of the element.
     * @param value the boolean to be encoded.
     */
    override fun v(descriptor: jr.d_2, index: Int, value: Boolean) {
        beginElement(descriptor, index); i(value)
    }

    /**
     * Begins the element, then encodes a string.
     *
     * @param descriptor the descriptor used.
     * @param index the index of the element.
     * @param value the string to be encoded.
     */
    override fun q(descriptor: jr.d_2, index: Int, value: String) {
        beginElement(descriptor, index); C(value)
    }

    /**
     * Begins the element, then encodes a float.
     *
     * @param descriptor the descriptor used.
     * @param index the index of the element.
     * @param value the float to be encoded.
     */
    override fun s(descriptor: l0_2, index: Int, value: Float) {
        // This writer and the double, char, short and byte writers take an l0_2 descriptor and
        // pass it to beginElement. That compiles only because l0_2 is a jr.d_2.
        beginElement(descriptor, index); k(value)
    }

    /**
     * Begins the element, then encodes a long.
     *
     * @param descriptor the descriptor used.
     * @param index the index of the element.
     * @param value the long to be encoded.
     */
    override fun t(descriptor: jr.d_2, index: Int, value: Long) {
        beginElement(descriptor, index); A(value)
    }

    /**
     * Begins the element, then encodes a double.
     *
     * @param descriptor the descriptor used.
     * @param index the index of the element.
     * @param value the double to be encoded.
     */
    override fun d(descriptor: l0_2, index: Int, value: Double) {
        beginElement(descriptor, index); f(value)
    }

    /**
     * Begins the element, then encodes a char.
     *
     * @param descriptor the descriptor used.
     * @param index the index of the element.
     * @param value the char to be encoded.
     */
    override fun o(descriptor: l0_2, index: Int, value: Char) {
        beginElement(descriptor, index); m(value)
    }

    /**
     * Begins the element, then encodes a short.
     *
     * @param descriptor the descriptor used.
     * @param index the index of the element.
     * @param value the short to be encoded.
     */
    override fun p(descriptor: l0_2, index: Int, value: Short) {
        beginElement(descriptor, index); g(value)
    }

    /**
     * Begins the element, then encodes a byte.
     *
     * @param descriptor the descriptor used.
     * @param index the index of the element.
     * @param value the byte to be encoded.
     */
    override fun x(descriptor: l0_2, index: Int, value: Byte) {
        beginElement(descriptor, index); h(value)
    }

    /**
     * Begins the element, then encodes an object with the given serializer.
     *
     * @param descriptor the descriptor used.
     * @param index the index of the element.
     * @param serializer the serializer used to write the value.
     * @param value the object to be encoded.
     */
    override fun <T : Any?> l(
        descriptor: jr.d_2, index: Int, serializer: ir.c_2<T>, value: T
    ) {
        // T may be nullable, so value can be null here. beginElement still runs for it, and y
        // receives the null.
        beginElement(descriptor, index); y(serializer, value)
    }

    /**
     * Begins an element.
     *
     * @param descriptor the descriptor used.
     * @param index the index of the element.
     */
    abstract fun beginElement(descriptor: jr.d_2, index: Int)

    /**
     * Encodes an integer value.
     *
     * @param value value to encode.
     */
    abstract override fun w(value: Int)

    /**
     * Encodes a boolean value.
     *
     * @param value value to encode.
     */
    abstract override fun i(value: Boolean)

    /**
     * Encodes a string value.
     *
     * @param value value to encode.
     */
    abstract override fun C(value: String)

    /**
     * Encodes a float value.
     *
     * @param value value to encode.
     */
    abstract override fun k(value: Float)

    /**
     * Encodes a long value.
     *
     * @param value value to encode.
     */
    abstract override fun A(value: Long)

    /**
     * Encodes a double value.
     *
     * @param value value to encode.
     */
    abstract override fun f(value: Double)

    /**
     * Encodes a char value.
     *
     * @param value value to encode.
     */
    abstract override fun m(value: Char)

    /**
     * Encodes a short value.
     *
     * @param value value to encode.
     */
    abstract override fun g(value: Short)

    /**
     * Encodes a byte value.
     *
     * @param value value to encode.
     */
    abstract override fun h(value: Byte)

    /**
     * Encodes an object value.
     *
     * @param serializer the serializer used to write the value.
     * @param value value to encode.
     */
    abstract override fun <T : Any?> y(
        serializer: ir.c_2<T>, value: T
    )

    /**
     * Does nothing.
     */
    override fun n() {}

    /**
     * Begins a structure by delegating to the streaming implementation.
     *
     * @param descriptor the descriptor used.
     */
    override fun j(descriptor: jr.d_2): b_2 = (this as s_2).b(descriptor)

    //********************************************************************************//
}
