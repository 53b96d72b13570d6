/*
 * Implements several callback interfaces, mostly with empty bodies. The request hooks pass the
 * stream through unchanged, i() hands out a fresh deque, and c() returns ba_2.e.c().m(). The
 * companion object holds a shared instance and standalone helpers that work independently of one
 * another. These helpers build star projection types from a declaration's type parameters, run a
 * query on a database object, escape bytes into readable text, XOR arrays and buffers, compare
 * byte arrays, and concatenate arrays with an overflow check.
 */
package kotlin.jvm.internal

import android.database.Cursor
import android.view.View
import com.google.android.gms.internal.measurement.ba_2
import com.google.android.gms.internal.measurement.n6_2
import cp.v0_2
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.util.ArrayDeque
import s0.b1_2
import sc.c1_2
import sc.f1_2
import types.p1_2
import types.t0_2
import types.t1_2

open class f0_2 : ou.a_2, oh.m_2, b1_2, c1_2, t8.d_2.a_2 {

    override fun a(view: View?) {
    }

    override fun c(): Any? {
        val list = f1_2.a
        return ba_2.e.c()
            .m()
    }

    override fun d() {

    }

    override fun e(request: t8.z_2, connection: HttpURLConnection?) {

    }

    override fun f(request: t8.z_2, e: IOException?) {

    }

    /**
     * Returns the stream it was given, so a null stream stays null.
     */
    override fun g(request: t8.z_2, stream: InputStream?): InputStream? {
        return stream
    }

    override fun h(request: t8.z_2) {

    }

    override fun i(): Any? {

        // Each call returns a new empty deque, so callers never share one.
        return ArrayDeque<Any>()
    }

    companion object {
        @JvmField
        var d = 0

        /**
         * Shared instance, created when the companion object initializes.
         */
        @JvmField
        val e = f0_2()

        private const val C_SINGLE_QUOTE = 39
        private const val C_DOUBLE_QUOTE = 34
        private const val C_BACKSLASH = 92
        private const val C_BEL = 7
        private const val C_BACKSPACE = 8
        private const val C_TAB = 9
        private const val C_NEWLINE = 10
        private const val C_VTAB = 11
        private const val C_FORM_FEED = 12
        private const val C_CR = 13

        /** Substitutes the type constructors into the first upper bound, or falls back to the default type. */
        @JvmStatic
        fun j(
            typeConstructors: ArrayList<sq.c1_2>,
            upperBounds: List<sq.e0_2>,
            fallback: zo.k_2
        ): sq.e0_2 {
            val substitutor = p1_2.e(t0_2(typeConstructors))
            val substituted = substitutor.k(bo.t_2.e0(upperBounds), t1_2.OUT_VARIANCE)
            // When substitution yields null, the type comes from fallback.n() instead.
            if (substituted != null) {
                return substituted
            } else {
                return fallback.n()
            }
        }

        /** Runs [query] on [db]; the second argument of the call is left null. */
        @JvmStatic
        fun k(db: r1.b0_2, query: r1.d0_2?): Cursor {
            return db.l(query, null)
        }

        /**
         * Builds the star projection type of [typeParameter] from the type parameters
         * of its containing declaration.
         */
        @JvmStatic
        fun l(typeParameter: v0_2): sq.e0_2 {
            val containingDeclaration = typeParameter.b_6()
            val starType: sq.e0_2
            // Only two kinds of declaration are accepted. A cp.h_2 supplies its parameters through
            // l().parameters, a cp.u_2 supplies typeParameters directly, and anything else throws.
            if (containingDeclaration is cp.h_2) {
                val parameters = containingDeclaration.l().parameters
                val typeConstructors = ArrayList<sq.c1_2>(bo.n_2.Q(parameters, 10))
                for (parameter in parameters) {
                    typeConstructors.add(parameter.l())
                }
                // Each parameter contributes its l() to the list in declaration order. The
                // fallback type is derived from the type parameter itself.
                starType = j(typeConstructors, typeParameter.upperBounds, iq.b_2.e(typeParameter))
            } else {
                if (containingDeclaration !is cp.u_2) {
                    throw IllegalArgumentException("Unsupported descriptor type to build star projection type based on type parameters of it")
                }
                val typeParameters = containingDeclaration.typeParameters
                val typeConstructors = ArrayList<sq.c1_2>(bo.n_2.Q(typeParameters, 10))
                for (parameter in typeParameters) {
                    typeConstructors.add(parameter.l())
                }
                starType = j(typeConstructors, typeParameter.upperBounds, iq.b_2.e(typeParameter))
            }
            return starType
        }

        /**
         * Converts a byte array to a human-readable escaped representation.
         *
         * Quotes and backslashes are prefixed with a backslash, some control characters are
         * escaped in their C-escaped form (\t \r \n), printable ASCII characters from 32-126
         * inclusive are used as-is, and all other bytes are escaped with three octal digits (0-7).
         */
        @JvmStatic
        fun m(bytes: n6_2): String {
            // The builder is presized to the byte count; escaped bytes take two to four
            // characters, so the builder grows past that size.
            val result = StringBuilder(bytes.g())
            for (i in 0 until bytes.g()) {
                val c = bytes.c(i).toInt()
                when (c) {
                    C_DOUBLE_QUOTE -> result.append("\\\"")
                    C_SINGLE_QUOTE -> result.append("\\\'")
                    C_BACKSLASH -> result.append("\\\\")
                    C_BEL -> result.append("\\a")
                    C_BACKSPACE -> result.append("\\b")
                    C_TAB -> result.append("\\t")
                    C_NEWLINE -> result.append("\\n")
                    C_VTAB -> result.append("\\v")
                    C_FORM_FEED -> result.append("\\f")
                    C_CR -> result.append("\\r")
                    else -> if (c >= 32 && c <= 126) {
                        result.append(c.toChar())
                    } else {
                        // append as octal
                        result.append('\\')
                        // Masking each digit keeps it in 0 to 7 even for negative values. For c =
                        // -1 the digits are 3, 7 and 7, giving \377; for c = 27 they are 0, 3 and
                        // 3, giving \033.
                        result.append(((c ushr 6 and 0x3) + 48).toChar())
                        result.append(((c ushr 3 and 0x7) + 48).toChar())
                        result.append(((c and 0x7) + 48).toChar())
                    }
                }
            }
            return result.toString()
        }

        /** Writes `length` bytes of `xorBuffer1` XOR `xorBuffer2` into `output`. */
        @JvmStatic
        fun n(output: ByteBuffer, xorBuffer1: ByteBuffer, xorBuffer2: ByteBuffer, length: Int) {
            // Fails before writing if length is negative or any buffer has fewer than length bytes
            // remaining. A length of 0 writes nothing.
            require(
                length >= 0
                        && xorBuffer1.remaining() >= length
                        && xorBuffer2.remaining() >= length
                        && output.remaining() >= length
            ) { "That combination of buffers, offsets and length to xor result in " + "out-of-bond accesses." }
            for (i in 0 until length) {
                // Relative get and put calls advance the positions of all three buffers by length.
                output.put((xorBuffer1.get().toInt() xor xorBuffer2.get().toInt()).toByte())
            }
        }

        /** Compares the arrays without stopping at the first difference. */
        @JvmStatic
        fun o(bytes1: ByteArray?, bytes2: ByteArray?): Boolean {
            // Null arguments or differing sizes return false at once. Otherwise every byte is
            // visited even after a difference is found.
            if (bytes1 == null || bytes2 == null || bytes1.size != bytes2.size) return false
            var diff = 0
            for (i in bytes1.indices) {
                // Differences accumulate by OR. For [1,2] against [1,3], diff stays 0 after the
                // first byte and becomes 1 after the second, so the result is false.
                diff = diff or (bytes1[i].toInt() xor bytes2[i].toInt())
            }
            return diff == 0
        }

        @Throws(GeneralSecurityException::class)
        @JvmStatic
        fun p(vararg arrays: ByteArray): ByteArray {
            var length = 0
            for (array in arrays) {
                val localLength = array.size
                // Guards against the total length overflowing Int.
                if (length > Integer.MAX_VALUE - localLength) {
                    throw GeneralSecurityException("exceeded size limit")
                }
                length += localLength
            }
            val res = ByteArray(length)
            var pos = 0
            for (array in arrays) {
                val localLength = array.size
                // Copies the arrays in argument order, each starting where the previous one ended.
                System.arraycopy(array, 0, res, pos, localLength)
                pos += localLength
            }
            return res
        }

        /** `XOR`s data in `x` with data in `y`.  */
        @JvmStatic
        fun q(x: ByteArray, y: ByteArray): ByteArray {
            require(x.size == y.size) { "The lengths of x and y should match." }
            // Delegates to r with both offsets at 0 and the full length.
            return r(0, 0, x.size, x, y)
        }

        /**
         * `XOR`s data in `xorBuffer1` (from `offset1` until `offset1 + length` excluded)
         * with data in `xorBuffer2` (from `offset2` until `offset2 + length` excluded).
         */
        @JvmStatic
        fun r(
            offset1: Int,
            offset2: Int,
            length: Int,
            xorBuffer1: ByteArray,
            xorBuffer2: ByteArray
        ): ByteArray {
            // The bounds are checked as size minus length against offset. For a buffer of size 8,
            // length 5 and offset 4, 3 is less than 4, so the call is rejected.
            require(
                !(xorBuffer1.size - length < offset1
                        || xorBuffer2.size - length < offset2)
            ) { "That combination of buffers, offsets and length to xor result in " + "out-of-bond accesses." }
            val output = ByteArray(length)
            for (i in 0 until length) {
                // Byte i of the output is the XOR of the bytes at the same distance from each
                // offset.
                output[i] = (xorBuffer1[i + offset1].toInt() xor xorBuffer2[i + offset2].toInt()).toByte()
            }
            return output
        }
    }
}
