/*
 * Gathers standalone helpers for several jobs: reflection over inline classes, coroutine start and
 * interception, polymorphic JSON decoding, UTF-8 validation, reading a timestamp from a packet
 * buffer, escaping bytes and formatting dates. Some helpers form chains. unboxInlineValue goes
 * through getUnderlyingType, kotlinTypeToJavaClass, toInlineJavaClass and getUnboxMethod.
 * wrapIfInline uses the same receiver lookup. validateUtf8 hands an unfinished trailing sequence
 * to partialCodePoint. decodePolymorphic reads the discriminator key through discriminatorName and
 * then recurses through a tree decoder. The object keeps no mutable fields besides the attribute
 * arrays, so call order between helpers does not matter.
 */
package app.util2

import com.google.android.gms.internal.firebase_auth_api.j0_2
import com.google.android.gms.internal.measurement.ba_2
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException

import adapters.TypeAdapters

import annotations.Annotations
import annotations.CompositeAnnotations

import builtins.KotlinBuiltIns

import calls.BoundStaticCaller
import calls.Caller
import calls.InlineClassAwareCaller

import continuations.BaseContinuation
import continuations.ContinuationImpl

import coroutines.Continuation
import coroutines.ContinuationInterceptor
import coroutines.EmptyCoroutineContext

import decoding.JsonTreeDecoder

import descriptors.CallableMemberDescriptor
import descriptors.ClassDescriptor
import descriptors.ConstructorDescriptor
import descriptors.DeclarationDescriptor
import descriptors.FunctionDescriptor
import descriptors.PropertyDescriptor

import errors.JsonErrors

import flags.FlagRegistry
import flags.FlagSupplier

import functions.BinaryFunction

import im.crisp.client.R

import inlineclasses.InlineClassUtils

import json.ClassDiscriminator
import json.Json
import json.JsonDecoder
import json.JsonObject
import json.JsonPrimitive

import jsonstream.TokenReader

import jsontree.TreeElement
import jsontree.TreeNull

import media.ParsableBytes

import polymorphic.AbstractPolymorphicSerializer

import reflection.ReflectionInternalError
import reflection.ReflectionUtils

import resolve.DescriptorUtils

import schema.SerialDescriptor

import serialization.DeserializationStrategy

import starting.RestrictedStartContinuation
import starting.StartContinuation

import tuples.Pair

import types.KotlinType
import types.TypeUtils

import java.io.EOFException
import java.io.IOException
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object SerialUtils : FlagSupplier {

    /**
     * Each array lists attribute resource ids, and code that indexes into it depends on this
     * order; this one takes its id from a different R class than the arrays below.
     */
    @JvmField
    val RESIZE_MODE_ATTRS = intArrayOf(R.attr.resize_mode)

    @JvmField
    val TEXT_ATTRS = intArrayOf(com.velvetro.swishLive.R.attr.text)

    @JvmField
    val STICKY_POSITION_ATTRS = intArrayOf(
        com.velvetro.swishLive.R.attr.center_vertical,
        com.velvetro.swishLive.R.attr.stick_to
    )

    @JvmField
    val SETTING_ATTRS = intArrayOf(
        com.velvetro.swishLive.R.attr.description,
        com.velvetro.swishLive.R.attr.displayHelpButton,
        com.velvetro.swishLive.R.attr.sectionTitle,
        com.velvetro.swishLive.R.attr.settingTitle
    )

    @JvmStatic
    fun newArray(capacity: Int): Array<Any?> {
        // A negative capacity raises IllegalArgumentException here, before arrayOfNulls is
        // reached; zero gives an empty array.
        require(capacity >= 0) { "capacity must be non-negative." }
        return arrayOfNulls<Any?>(capacity)
    }

    @JvmStatic
    public fun SerialDescriptor.discriminatorName(json: Json): String {
        // The first ClassDiscriminator annotation on the descriptor wins, and later ones are
        // ignored.
        for (annotation in annotations) {
            if (annotation is ClassDiscriminator) return annotation.discriminator
        }
        // The configured default is used only when no annotation supplies a name.
        return json.configuration.classDiscriminator
    }

    @JvmStatic
    fun unboxInlineValue(value: Any?, descriptor: CallableMemberDescriptor): Any? =
        when {
            // A property that is the inline class's own underlying value already yields the
            // unboxed value, so it is returned untouched.
            descriptor is PropertyDescriptor && InlineClassUtils.isUnderlyingPropertyOfInlineClass(descriptor) -> value
            else -> {
                val type = descriptor.getUnderlyingType()
                // A receiver type that is absent, not an inline class, or rejected by
                // kotlinTypeToJavaClass leaves the value as it is; otherwise its unbox-impl method
                // is invoked reflectively on the value.
                when (val javaClass = type?.let { kotlinTypeToJavaClass(it) }) {
                    null -> value
                    else -> getUnboxMethod(javaClass, descriptor).invoke(value)
                }
            }
        }

    @JvmStatic
    public fun mergeSets(first: Annotations, second: Annotations): Annotations = when {
        // Returning the non-empty side avoids wrapping an empty set in a CompositeAnnotations.
        first.isEmpty() -> second
        second.isEmpty() -> first
        else -> CompositeAnnotations(first, second)
    }

    @JvmStatic
    fun createCoroutine(
        value: Any?,
        completion: Continuation<*>,
        block: BinaryFunction
    ): Continuation<*> {
        // A block that is not a BaseContinuation cannot create its own continuation, so it is
        // wrapped in a start continuation that carries the value and completion.
        if (block !is BaseContinuation) {
            val context = completion.context
            // The identity check against EmptyCoroutineContext selects the restricted variant,
            // which is built without taking a context.
            return if (context === EmptyCoroutineContext) {
                RestrictedStartContinuation(value, completion, block)
            } else {
                StartContinuation(completion, context, block, value)
            }
        }
        // A BaseContinuation builds the continuation itself from the value and completion.
        return block.create(value, completion)
    }

    @JvmStatic
    fun Caller<*>.wrapIfInline(
        descriptor: FunctionDescriptor,
        forceBoxing: Boolean
    ): Caller<*> {
        // These checks run in order. Any inline-class type among the underlying-property getter,
        // the parameters or the return type forces wrapping, even for a BoundStaticCaller. Only
        // when those fail does a BoundStaticCaller skip the receiver-type check that other callers
        // still get.
        val inline = when {
            InlineClassUtils.isGetterOfUnderlyingProperty(descriptor) ||
            descriptor.valueParameters.any { InlineClassUtils.isInlineClassType(it.type) } ||
            descriptor.returnType?.let { InlineClassUtils.isInlineClassType(it) } == true -> true
            this is BoundStaticCaller -> false
            else -> descriptor.getUnderlyingType()?.let { InlineClassUtils.isInlineClassType(it) } == true
        }
        // Returns the same caller when no inline-class type is involved, so wrapping happens at
        // most once per call.
        return if (inline) InlineClassAwareCaller(this, descriptor, forceBoxing) else this
    }

    @JvmStatic
    public fun JsonDecoder.decodePolymorphic(deserializer: DeserializationStrategy<*>): Any? {
        // Serializers that are not polymorphic, and configurations using array polymorphism, skip
        // the discriminator lookup and deserialize directly.
        if (deserializer !is AbstractPolymorphicSerializer<*> || json.configuration.useArrayPolymorphism) {
            return deserializer.deserialize(this)
        }
        // The whole value is read as a tree first, so the discriminator key can be looked up
        // before choosing the concrete serializer.
        val tree = decodeJsonElement()
        val descriptor = deserializer.descriptor
        // Any element other than a JSON object, such as an array or a primitive, fails with
        // position -1.
        if (tree !is JsonObject) {
            val actual = tree::class
            throw JsonErrors.decodingException(
                -1,
                "Expected ${JsonObject::class} as the serialized body of " +
                        "${descriptor.serialName}, but had $actual",
            )
        }

        val discriminator = deserializer.descriptor.discriminatorName(json)
        // selector is null when the key is absent; a key whose value is an object or array raises
        // IllegalArgumentException instead.
        val selector = tree[discriminator]?.let {
            val primitive = it as? JsonPrimitive ?: throw IllegalArgumentException(
                "Element ${it::class} is not a JsonPrimitive"
            )
            primitive.content
        }

        // A null selector is still passed to getPolymorphic; if no serializer comes back, the
        // error message names the discriminator or reports it as missing, and it includes the
        // tree's text.
        val targetSerializer =
            serializersModule.getPolymorphic(selector, deserializer.baseClass) ?: throw JsonErrors.decodingExceptionWithInput(
                "Polymorphic serializer was not found for " + (selector?.let { "class discriminator '$it'" }
                    ?: "missing class discriminator ('null')"),
                tree.toString(),
                -1
            )

        // The tree decoder is given the discriminator key along with the concrete descriptor. When
        // targetSerializer is not itself an AbstractPolymorphicSerializer, the nested call takes
        // the direct path at the top.
        val transformedDeserializer = JsonTreeDecoder(json, tree, discriminator, targetSerializer.descriptor)
        return transformedDeserializer.decodePolymorphic(targetSerializer)
    }

    /**
     * Receiver type the callable expects: the extension receiver, otherwise the dispatch
     * receiver of a constructor or the type of the containing class.
     */
    @JvmStatic
    fun CallableMemberDescriptor.getUnderlyingType(): KotlinType? {
        // Checks run in order: an extension receiver wins even on a member; without any dispatch
        // receiver the result is null; constructors use their dispatch receiver type; other
        // members use the containing class's default type, or null if the container is not a
        // class.
        val extensionReceiver = extensionReceiverParameter
        val dispatchReceiver = dispatchReceiverParameter
        return when {
            extensionReceiver != null -> extensionReceiver.type
            dispatchReceiver == null -> null
            this is ConstructorDescriptor -> dispatchReceiver.type
            else -> (containingDeclaration as? ClassDescriptor)?.defaultType
        }
    }

    @JvmStatic
    fun getUnboxMethod(
        jClass: Class<*>,
        descriptor: CallableMemberDescriptor
    ): Method {
        return try {
            // Only a parameterless declared method with this exact name is found; inherited
            // methods are not searched.
            jClass.getDeclaredMethod("unbox-impl")
        } catch (e: NoSuchMethodException) {
            throw ReflectionInternalError("""
                |No unbox method found in inline class: $jClass (calling $descriptor)
                """.trimMargin())
        }
    }

    /** Returns the continuation wrapped by the context's interceptor, caching it on the continuation. */
    @JvmStatic
    public fun Continuation<*>.intercepted(): Continuation<*> {
        // Only ContinuationImpl instances are intercepted; any other continuation is returned as
        // is.
        val impl = this as? ContinuationImpl ?: return this
        var result = impl.interceptedContinuation
        if (result == null) {
            // With no interceptor in the context, impl itself is cached, so later calls skip the
            // context lookup too.
            result = impl.context.get(ContinuationInterceptor.Key)?.interceptContinuation(impl) ?: impl
            impl.interceptedContinuation = result
        }
        return result
    }



    /** State of an unfinished UTF-8 sequence that starts at index - 1 and runs up to limit. */
    @JvmStatic
    fun partialCodePoint(
        bytes: ByteArray,
        index: Int,
        limit: Int
    ): Int {
        // index must be at least 1, since the lead byte sits just before it.
        val byte0 = bytes[index - 1]
        // Only 0, 1 or 2 bytes after the lead are valid. validateUtf8 calls this only when fewer
        // than two bytes follow a three-byte lead or fewer than three follow a four-byte lead.
        return when (limit - index) {
            0 -> {
                // Lead bytes above -12 (0xF5 and up) can never start a valid sequence, so they
                // give -1.
                if (byte0 <= -12) byte0.toInt() else -1
            }
            1 -> {
                val byte1 = bytes[index]
                if (byte0 <= -12 && byte1 <= -65)
                    // The bytes are packed one per 8 bits. For example, lead -30 (0xE2) and next
                    // byte -126 (0x82) give 0x7DE2 (32226), because the sign-extended high bits
                    // cancel in the XOR.
                    byte0.toInt() xor (byte1.toInt() shl 8)
                else -1
            }
            2 -> {
                val byte1 = bytes[index]
                val byte2 = bytes[index + 1]
                if (byte0 <= -12 && byte1 <= -65 && byte2 <= -65)
                    (byte0.toInt() xor (byte1.toInt() shl 8) xor (byte2.toInt() shl 16))
                else -1
            }
            else -> {
                // Three or more trailing bytes mean the sequence was complete, so the caller
                // should never get here.
                throw AssertionError()
            }
        }
    }

    /** Parses the next JSON value; an empty document yields the null element. */
    @JvmStatic
    fun readOrNull(reader: TokenReader): TreeElement? {
        var isEmpty = true
        try {
            // peek fails with EOFException only when nothing at all can be read, which is what
            // isEmpty records.
            reader.peek()
            isEmpty = false
            return TypeAdapters.ElementAdapter.read(reader)
        } catch (e: EOFException) {
            // An empty input becomes the null element; an EOF after the first token means the
            // input was cut off and is reported as a syntax error.
            if (isEmpty) return TreeNull.INSTANCE
            throw JsonSyntaxException(e)
        } catch (e: MalformedJsonException) {
            throw JsonSyntaxException(e)
        } catch (e: IOException) {
            throw JsonIOException(e)
        } catch (e: NumberFormatException) {
            throw JsonSyntaxException(e)
        }
    }

    /**
     * Checks bytes from index to limit as UTF-8: 0 when complete, -1 when malformed,
     * otherwise the state of an unfinished trailing sequence.
     */
    @JvmStatic
    fun validateUtf8(
        bytes: ByteArray,
        index: Int,
        limit: Int
    ): Int {
        var index0 = index
        // ASCII fast path: bytes that are not negative are skipped, and an all-ASCII range returns
        // 0 at once.
        while (index0 < limit && bytes[index0] >= 0) index0++
        if (index0 >= limit) return 0
        while (index0 < limit) {
            var index1 = index0 + 1
            val byte0 = bytes[index0].toInt()
            if (byte0 < 0) {
                // Stray continuation bytes (-128 to -65) also land in this branch and then fail
                // the -62 test below, giving -1.
                if (byte0 < -32) {
                    // Two-byte sequence.
                    if (index1 >= limit) return byte0
                    // Leads -64 and -63 (0xC0, 0xC1) would only encode overlong forms, so they
                    // fall through to -1.
                    if (byte0 >= -62) {
                        index0 = index1 + 1
                        if (bytes[index1] <= -65) continue
                    }
                    return -1
                }
                if (byte0 < -16) {
                    // Three-byte sequence, rejecting overlong forms and surrogates.
                    if (index1 >= limit - 1) return partialCodePoint(bytes, index1, limit)
                    val index2 = index1 + 1
                    val byte1 = bytes[index1].toInt()
                    // For example, lead -32 (0xE0) with second byte -128 (0x80) fails the -96
                    // bound, and lead -19 (0xED) with second byte -96 (0xA0) fails the surrogate
                    // bound.
                    if (byte1 <= -65 && (byte0 != -32 || byte1 >= -96) && (byte0 != -19 || byte1 < -96)) {
                        index0 = index2 + 1
                        if (bytes[index2] <= -65) continue
                    }
                    return -1
                }
                // Four-byte sequence.
                if (index1 >= limit - 2) return partialCodePoint(bytes, index1, limit)
                val index2 = index1 + 1
                var byte1 = bytes[index1].toInt()
                if (byte1 > -65) return -1
                // After adding 112, only second bytes that fit the lead make the shifted sum's top
                // two bits zero. Lead -16 with second byte -112 gives 0, which is accepted. Lead
                // -16 with -128 gives -16, which shifts to -1 and is rejected. Lead -12 with -112
                // gives 1 after the shift, which is also rejected.
                byte1 += 112
                if ((byte1 + (byte0 shl 28)) shr 30 != 0) return -1
                val index3 = index2 + 1
                if (bytes[index2] > -65) return -1
                index1 = index3 + 1
                if (bytes[index3] > -65) return -1
            }
            // Reached only after an ASCII byte or a complete four-byte sequence; the two- and
            // three-byte paths jump back with continue.
            index0 = index1
        }
        return 0
    }

    /**
     * Reads the 33-bit timestamp from the adaptation field of the packet at [position] when it
     * belongs to [pid]; otherwise returns -9223372036854775807.
     */
    @JvmStatic
    public fun readTimestamp(
        position: Int,
        pid: Int,
        buffer: ParsableBytes
    ): Long {
        buffer.setPosition(position)
        // At least 5 bytes must remain: the 4-byte header plus one length byte.
        if (buffer.limit - buffer.position < 5) {
            return -9223372036854775807L
        }
        val header = buffer.readInt()
        // Each header test returns the sentinel: the 0x800000 bit set, a 13-bit id from bits 8 to
        // 20 that is not pid, or the 0x20 bit clear.
        if ((header and 0x800000) != 0) {
            return -9223372036854775807L
        }
        if (((header and 0x1fff00) shr 8) != pid) {
            return -9223372036854775807L
        }
        if ((header and 0x20) == 0) {
            return -9223372036854775807L
        }
        // Short-circuit order matters, because each readUnsignedByte advances the position only
        // when it is reached.
        if (buffer.readUnsignedByte() >= 7 && buffer.limit - buffer.position >= 7 &&
            (buffer.readUnsignedByte() and 0x10) == 16
        ) {
            val readBytes = ByteArray(6)
            buffer.readBytes(readBytes, 0, 6)
            // The first four bytes give bits 32 to 1, and only the top bit of the fifth is used.
            // For example, bytes 00 00 00 01 80 give (1 shl 1) or 1 = 3.
            val high = ((readBytes[0].toLong() and 0xFF) shl 25) or
                    ((readBytes[1].toLong() and 0xFF) shl 17) or
                    ((readBytes[2].toLong() and 0xFF) shl 9)
            return ((readBytes[3].toLong() and 0xFF) shl 1) or high or
                    ((readBytes[4].toLong() and 0xFF) shr 7)
        }
        return -9223372036854775807L
    }

    @JvmStatic
    fun clearRange(
        fromIndex: Int,
        toIndex: Int,
        array: Array<Any?>
    ) {
        // fromIndex is inclusive and toIndex exclusive; an empty or reversed range does nothing,
        // and an index outside the array throws.
        for (i in fromIndex until toIndex) {
            array[i] = null
        }
    }




    @JvmStatic
    fun formatDate(format: String, netDate: Long): String {
        // A new formatter is built on each call with the default locale. netDate is read as
        // milliseconds since the epoch, and an invalid pattern raises IllegalArgumentException.
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        return sdf.format(Date(netDate))
    }

    /** Java class of an inline class descriptor, or null for any other declaration. */
    @JvmStatic
    fun toInlineJavaClass(descriptor: DeclarationDescriptor?): Class<*>? {
        if (descriptor is ClassDescriptor && InlineClassUtils.isInlineClass(descriptor)) {
            // An inline class with no matching Java class is an internal error rather than a null
            // result.
            return ReflectionUtils.toJavaClass(descriptor)
                ?: throw ReflectionInternalError(
                    "Class object for the class " + descriptor.name + " cannot be found (classId=" +
                            DescriptorUtils.classId(descriptor) + ")"
                )
        }
        return null
    }

    @JvmStatic
    fun kotlinTypeToJavaClass(type: KotlinType): Class<*>? {
        val javaClass = toInlineJavaClass(type.constructor.declarationDescriptor) ?: return null
        // A non-nullable inline type always maps to its class.
        if (!TypeUtils.isNullableType(type)) return javaClass
        val underlying = InlineClassUtils.underlyingType(type) ?: return null
        // A nullable inline type keeps its class only when its underlying type is neither nullable
        // nor primitive; every other case returns null, so callers leave the value unboxed.
        if (!TypeUtils.isNullableType(underlying) && !KotlinBuiltIns.isPrimitiveType(underlying)) return javaClass
        return null
    }

    /** Maps an ordinal 0..5 to the values 1..6; anything else maps to 1. */
    @JvmStatic
    fun fromOrdinal(ordinal: Int): Int {
        val values = intArrayOf(1, 2, 3, 4, 5, 6)
        for (value in values) {
            if (value == 0) throw NullPointerException()
            // For example, ordinal 2 returns 3, while ordinal 7 or -1 matches nothing and falls
            // back to 1.
            if (value - 1 == ordinal) return value
        }
        return 1
    }

    /** Escapes bytes C-style, using octal for non-printable values. */
    @JvmStatic
    fun escapeBytes(bytes: j0_2): String {
        val builder = StringBuilder(bytes.g())
        var i = 0
        while (i < bytes.g()) {
            val c = bytes.c(i).toInt()
            // Quote, apostrophe, backslash and the control codes 7 to 13 get named escapes; other
            // printable ASCII from 32 to 126 is copied as is.
            when (c) {
                34 -> builder.append("\\\"")
                39 -> builder.append("\\'")
                92 -> builder.append("\\\\")
                7 -> builder.append("\\a")
                8 -> builder.append("\\b")
                9 -> builder.append("\\t")
                10 -> builder.append("\\n")
                11 -> builder.append("\\v")
                12 -> builder.append("\\f")
                13 -> builder.append("\\r")
                else -> if (c >= 32 && c <= 126) {
                    builder.append(c.toChar())
                } else {
                    builder.append('\\')
                    // Three octal digits come from bits 7 to 6, 5 to 3 and 2 to 0. The masks make
                    // negative byte values work too: 27 gives \033 and -56 gives \310.
                    builder.append(((c ushr 6 and 3) + 48).toChar())
                    builder.append(((c ushr 3 and 7) + 48).toChar())
                    builder.append(((c and 7) + 48).toChar())
                }
            }
            i++
        }
        return builder.toString()
    }

    override fun get(): Any? {
        @Suppress("UNUSED_VARIABLE")
        val registered = FlagRegistry.registered
        return ba_2.e.c().i()
    }

}
