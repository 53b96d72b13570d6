/*
 * Holds class r, which acts as an instance supplier, a map factory and a UserInfo-to-JSON
 * formatter, plus a companion of static helpers. The helpers mostly stand alone: x passes u's
 * result into B, n and o take their messages from d, and w walks a chain of fallbacks to turn a
 * file into a Uri. The precondition checks throw IllegalArgumentException, IllegalStateException,
 * IndexOutOfBoundsException or NullPointerException. No helper keeps state between calls, apart
 * from the copies that w writes into the app cache directory.
 */
package androidx.lifecycle

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import arrays.ArrayJoiner
import com.google.api.client.util.store.a_2
import coroutine.Resumable
import descriptors.TypeDescriptors
import factory.InstanceSupplier
import formatting.ModelFormatter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Method
import java.nio.file.Paths
import java.nio.file.attribute.FileAttribute
import java.util.concurrent.TimeUnit
import json.JsonObjectBuilder
import jsonutil.CloseableUtils
import model.UserInfo
import objects.InstanceFactory
import provider.FileUriProvider
import reflect2.ParameterDescriptorFunction
import results.ResultFactory
import state.DefaultState
import streams.StreamCopier
import types.BoundedType
import types.EnhancedBoundedType
import types.EnhancedSingleType
import types.EnhancedType
import types.ResolvedType
import types.SingleType
import types.TypeNode

/**
 * One instance serves all three interfaces; supply and construct build a fresh object on every
 * call, so callers never share the returned state or map.
 */
class r : InstanceSupplier, InstanceFactory, ModelFormatter<UserInfo> {
    override fun supply(): Any = DefaultState()
    override fun construct(): Any {
        // LinkedHashMap keeps insertion order, so entries come back in the order they were added.
        return LinkedHashMap<Any?, Any?>()
    }

    /**
     * Null id, name or email fields are left out of the JSON rather than written as null, so a
     * model with all three null and no phones formats to an empty object.
     */
    override fun format(model: UserInfo): String {
        val jsonObject = JsonObjectBuilder()
        val id: String? = model.id
        if (id != null) {
            jsonObject.addProperty("id", id)
        }
        val name: String? = model.name
        if (name != null) {
            jsonObject.addProperty("name", name)
        }
        val email: String? = model.email
        if (email != null) {
            jsonObject.addProperty("email", email)
        }

        // Each phones entry becomes a top-level property named by its key, added after the fixed
        // fields, with the value converted by CloseableUtils.toJsonElement.
        val entries: Set<Map.Entry<String, Any?>> = model.phones.entries
        val iterator: Iterator<Map.Entry<String, Any?>> = entries.iterator()

        while (iterator.hasNext()) {
            val phone: Map.Entry<String, Any?> = iterator.next()
            jsonObject.add(phone.key, CloseableUtils.toJsonElement(phone.value))
        }

        val result: String = jsonObject.getAsJsonObject().toString()
        return result
    }

    companion object {
        private const val TAG = "AIC"

        @JvmStatic
        fun B(type: ResolvedType, context: TypeNode?): ResolvedType {
            return when (type) {
                is EnhancedType -> B(type.originType(), context)
                else -> if (context != null && context != type) {
                    when (type) {
                        is SingleType -> EnhancedSingleType(type, context)
                        is BoundedType -> EnhancedBoundedType(type, context)
                        else -> throw NoWhenBranchMatchedException()
                    }
                } else {
                    type
                }
            }
        }

        @JvmStatic
        fun y(sequence: CharSequence?): Boolean {
            if (sequence == null) {
                return true
            }
            for (index in 0 until sequence.length) {
                if (!Character.isWhitespace(sequence[index])) {
                    return false
                }
            }
            return true
        }

        // Lower-cases ASCII capitals; returns the same string when there are none.
        @JvmStatic
        fun z(value: String?): String? {
            if (value == null) {
                return null
            }
            // The first pass finds the first capital; when none is found, the original instance is
            // returned and no builder is allocated.
            var remaining = value.length
            var index = 0
            while (remaining > 0) {
                if (value[index] in 'A'..'Z') {
                    break
                }
                index++
                remaining--
            }
            if (remaining > 0) {
                val builder = StringBuilder(value.length)
                // The prefix before the first capital is copied unchanged. For "abC", index stops
                // at 2, "ab" is copied, and 'C' (67) plus 32 gives 'c' (99), so the result is
                // "abc".
                builder.append(value, 0, index)
                while (remaining > 0) {
                    val ch = value[index]
                    builder.append(if (ch in 'A'..'Z') ch + 32 else ch)
                    index++
                    remaining--
                }
                return builder.toString()
            }
            return value
        }

        @JvmStatic
        fun u(origin: TypeNode): TypeNode? {
            // Yields the enhancement context only for an EnhancedType; any other node gives null.
            return if (origin is EnhancedType) origin.enhancementType() else null
        }

        @JvmStatic
        fun x(type: ResolvedType, origin: TypeNode): ResolvedType {
            // Carries origin's enhancement onto type. If origin isn't enhanced, u returns null, so
            // B returns type with all of its own enhancement removed.
            return B(type, u(origin))
        }

        // Method name followed by its parameter descriptors in parentheses and the return type descriptor.
        @JvmStatic
        fun b(method: Method): String {
            // The parameter descriptors are joined with an empty separator, so a method taking an
            // int and a String reads as its name, then both descriptors side by side inside the
            // parentheses, then the return descriptor.
            return method.name +
                ArrayJoiner.joinToString(
                    method.parameterTypes,
                    "",
                    "(",
                    ")",
                    ParameterDescriptorFunction.INSTANCE,
                    24
                ) +
                TypeDescriptors.descriptorOf(method.returnType)
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> A(task: kotlinx.coroutines.m0<T>, shared: Resumable<T>, useUndispatched: Boolean) {
            val state = task.h()
            val exception: Throwable? = task.d(state)
            val result: Any? = if (exception != null) ResultFactory.createFailure(exception) else task.f(state)
            if (useUndispatched) {
                val dispatched = shared as kotlinx.coroutines.internal.f_2<T>
                val continuation = dispatched.h
                val context = continuation.context
                // When useUndispatched is set, shared must be an f_2, or the cast fails. v_2.c
                // runs against the continuation's context before resuming, and its return value is
                // kept for the finally block.
                val oldValue = kotlinx.coroutines.internal.v_2.c(context, dispatched.j)
                val undispatched = if (oldValue !== kotlinx.coroutines.internal.v_2.a_5) {
                    kotlinx.coroutines.x_2.c(continuation, context, oldValue)
                } else {
                    null
                }

                try {
                    dispatched.h.resumeWith(result)
                } finally {
                    // The finally block runs even if resumeWith throws. v_2.a is skipped only when
                    // x_2.c returned a non-null object whose s0() is false.
                    if (undispatched == null || undispatched.s0()) {
                        kotlinx.coroutines.internal.v_2.a(context, oldValue)
                    }
                }
            } else {
                shared.resumeWith(result)
            }
        }

        @JvmStatic
        fun v(owner: LifecycleOwner): LifecycleCoroutineScopeImpl {
            val lifecycle = owner.lifecycle
            return o_2.g(lifecycle)
        }

        @JvmStatic
        fun C(dayValue: Int): Int {
            return when (dayValue) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                6 -> 7
                else -> 0
            }
        }

        @JvmStatic
        fun t(
            duration: Long,
            from: TimeUnit,
            to: TimeUnit
        ): Long {
            // Equal units return the duration unchanged. Otherwise TimeUnit.convert truncates
            // toward zero and saturates on overflow, so 1500 milliseconds converted to seconds
            // gives 1.
            return when (from == to) {
                true -> duration
                else -> to.convert(duration, from)
            }
        }

        @JvmStatic
        fun e(
            errorMessageArgs: Long,
            errorMessageTemplate: String,
            expression: Boolean
        ) {
            // The single argument is passed to l_2.m together with the template, and the resulting
            // message is built only when the check fails.
            if (!expression) {
                throw IllegalArgumentException(
                    androidx.appcompat.widget.l_2.m(errorMessageTemplate, *arrayOf<kotlin.Any?>(errorMessageArgs))
                )
            }
        }

        @JvmStatic
        fun f(
            errorMessageTemplate: String,
            errorMessageArgs: Int,
            expression: Boolean
        ) {
            if (!expression) {
                throw IllegalArgumentException(
                    androidx.appcompat.widget.l_2.m(errorMessageTemplate, *arrayOf<kotlin.Any?>(errorMessageArgs))
                )
            }
        }

        @JvmStatic
        fun g(
            errorMessageTemplate: String,
            errorMessageArgs: Any?,
            expression: Boolean
        ) {
            if (!expression) {
                throw IllegalArgumentException(
                    androidx.appcompat.widget.l_2.m(errorMessageTemplate, *arrayOf<kotlin.Any?>(errorMessageArgs))
                )
            }
        }

        @JvmStatic
        fun h(expression: Boolean) {
            // Fails without a message.
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun j(
            expression: Boolean,
            errorMessage: Any?
        ) {
            if (!expression) {
                // A null errorMessage gives the text "null", because Kotlin's toString on a null
                // receiver returns "null".
                throw IllegalArgumentException(errorMessage.toString())
            }
        }

        @JvmStatic
        fun k(
            expression: Boolean,
            errorMessageTemplate: String,
            errorMessageArg1: Any?,
            errorMessageArg2: Any?
        ) {
            if (!expression) {
                throw IllegalArgumentException(androidx.appcompat.widget.l_2.m(errorMessageTemplate, *arrayOf<Any?>(errorMessageArg1, errorMessageArg2)))
            }
        }

        @JvmStatic
        fun l(index: Int, size: Int) {
            if ((index < 0) || (index >= size)) {
                throw IndexOutOfBoundsException(
                    when {
                        index < 0 -> androidx.appcompat.widget.l_2.m("%s (%s) must not be negative", *arrayOf<kotlin.Any?>("index", index))
                        // If the index isn't negative but size is, this throws
                        // IllegalArgumentException while the message is still being built, so no
                        // IndexOutOfBoundsException reaches the caller.
                        size < 0 -> throw IllegalArgumentException("negative size: $size")
                        else -> androidx.appcompat.widget.l_2.m("%s (%s) must be less than size (%s)", *arrayOf<kotlin.Any?>("index", index, size))
                    }
                )
            }
        }

        @JvmStatic
        fun m(
            reference: Any?,
            errorMessage: Any?
        ) {
            if (reference == null) {
                throw NullPointerException(errorMessage.toString())
            }
        }

        @JvmStatic
        fun n(index: Int, size: Int) {
            if ((index < 0) || (index > size)) {
                throw IndexOutOfBoundsException(d(index, "index", size))
            }
        }

        @JvmStatic
        fun d(index: Int, desc: String?, size: Int): String {
            return when {
                index < 0 -> androidx.appcompat.widget.l_2.m("%s (%s) must not be negative", *arrayOf<kotlin.Any?>(desc, index))
                size < 0 -> throw IllegalArgumentException("negative size: $size")
                else -> androidx.appcompat.widget.l_2.m("%s (%s) must not be greater than size (%s)", *arrayOf<kotlin.Any?>(desc, index, size))
            }
        }

        @JvmStatic
        fun o(start: Int, end: Int, size: Int) {
            if ((start < 0) || (end < start) || (end > size)) {
                throw IndexOutOfBoundsException(
                    if (start >= 0 && start <= size) {
                        if (end >= 0 && end <= size)
                            androidx.appcompat.widget.l_2.m(
                                "end index (%s) must not be less than start index (%s)",
                                *arrayOf<kotlin.Any?>(end, start)
                            )
                        else
                            d(end, "end index", size)
                    } else
                        d(start, "start index", size)
                )
            }
        }

        @JvmStatic
        fun p(
            errorMessageTemplate: String,
            errorMessageArgs: Int,
            expression: Boolean
        ) {
            if (!expression) {
                throw IllegalStateException(
                    androidx.appcompat.widget.l_2.m(errorMessageTemplate, *arrayOf<kotlin.Any?>(errorMessageArgs))
                )
            }
        }

        @JvmStatic
        fun q(
            errorMessageTemplate: String,
            errorMessageArgs: Any?,
            expression: Boolean
        ) {
            if (!expression) {
                throw IllegalStateException(
                    androidx.appcompat.widget.l_2.m(errorMessageTemplate, *arrayOf<kotlin.Any?>(errorMessageArgs))
                )
            }
        }

        @JvmStatic
        fun r(expression: Boolean) {
            if (!expression) {
                throw IllegalStateException()
            }
        }

        @JvmStatic
        fun s(
            expression: Boolean,
            errorMessage: Any?
        ) {
            if (!expression) {
                throw IllegalStateException(errorMessage.toString())
            }
        }

        @JvmStatic
        fun w(context: Context, file: File): Uri {
            // Resolve the app / package name
            val packageName = context.packageName
            // The authority comes from the app's package name, so the provider must be declared
            // under exactly this authority.
            val appAuthority = "$packageName.cropper.fileprovider"
            var contentUri: Uri

            // Approach 1: Try getting URI using the custom crop library defined provider
            // This will fail in Android N+ devices due to the external-files-path provider.
            try {
                Log.i(TAG, "Try get URI for scope storage - content://")
                contentUri = FileUriProvider.getPathStrategy(context, appAuthority).getUriForFile(file)
                return contentUri
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString())

                // Approach 2: Try to copy the file to cache and return a new file based one
                try {
                    Log.w(
                        TAG,
                        "ANR Risk -- Copying the file the location cache to avoid 'external-files-path' bug for N+ devices"
                    )
                    val customTempFolderName = "CROP_LIB_CACHE"
                    // Copies share one folder and keep the source file's name, so a later copy of
                    // a file with the same name overwrites the earlier one, since FileOutputStream
                    // truncates.
                    val newFilePath = File(context.cacheDir, customTempFolderName)
                    newFilePath.mkdirs()
                    val newFileLocation = File(newFilePath, file.name)
                    var inputStream: InputStream? = null
                    var outputStream: OutputStream? = null
                    // On success this returns the cached copy's URI. The catch below returns the
                    // original file's URI instead, as no copy exists. Both streams are closed in
                    // the finally either way.
                    return try {
                        inputStream = FileInputStream(file)
                        outputStream = FileOutputStream(newFileLocation)
                        StreamCopier.copy(inputStream, outputStream)
                        Log.i(
                            TAG,
                            "Completed Android N+ file copy. Attempting to return the cached file"
                        )
                        contentUri = FileUriProvider.getPathStrategy(context, appAuthority).getUriForFile(newFileLocation)
                        contentUri
                    } catch (e2: Exception) {
                        Log.e(TAG, e2.message.toString())

                        // Approach 3: Try to manually create and access the fileprovider in the library
                        Log.i(TAG, "Trying to provide URI manually")
                        val baseUri = "content://$appAuthority/files/my_images/"
                        if (Build.VERSION.SDK_INT >= 26) {
                            // This runs only after the copy has failed, and its outcome doesn't
                            // change the Uri that gets returned.
                            a_2.c(Paths.get(baseUri), emptyArray<FileAttribute<*>>())
                        } else {
                            val folder = File(baseUri)
                            if (!folder.exists()) {
                                folder.mkdirs()
                            }
                        }
                        // The copy failed, so no file sits under baseUri to name: the original
                        // file's own URI is handed back.
                        contentUri = Uri.fromFile(file)
                        contentUri
                    } finally {
                        inputStream?.close()
                        outputStream?.close()
                    }
                } catch (e3: Exception) {
                    Log.e(TAG, e3.message.toString())
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val contextDir = context.externalCacheDir
                    if (contextDir != null) {
                        try {
                            Log.i(TAG, "Use External storage, do not work for OS 29 and above")
                            contentUri =
                                Uri.fromFile(file)
                            return contentUri
                        } catch (e4: Exception) {
                            Log.e(TAG, e4.message.toString())
                        }
                    }
                }
                // If all other attempts fail, directly return the file path as a Uri.
                Log.i(TAG, "Try get URI using file://")
                contentUri = Uri.fromFile(file)
                return contentUri
            }
        }
    }
}
