/*
 * Collects unrelated static helpers, exposed to Java through @JvmStatic, for text and number
 * formatting, bundle access, blocking on task results, type intersection, font loading, system
 * properties and range handling. Most helpers are pure functions of their arguments. The others
 * read system state, touch views or files, or block the calling thread. The enclosing class also
 * implements several factory and listener interfaces: it returns new store and builder objects and
 * ignores server responses. The companion holds the only shared state, which is one instance and a
 * mutable nullable scratch buffer.
 */
package app.util

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.l_2

import app.nav.ErrorResult
import app.nav.Progress
import app.nav.Result
import app.nav.SuccessResult

import bounds.TypeBounds

import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout
import com.google.android.gms.internal.firebase_auth_api.ah_2
import com.google.android.gms.internal.measurement.ba_2
import com.google.android.play.core.tasks.RuntimeExecutionException
import com.google.common.base.VerifyException
import com.velvetro.swishLive.utils.SwishResultException

import dialog.ThemedDialog
import dialogtext.DialogText

import errortypes.ErrorKind
import errortypes.ErrorTypes

import fonts.FontLoader

import format.Formats

import kotlin.coroutines.ContinuationInterceptor

import kotlinx.coroutines.g0_2
import kotlinx.coroutines.j0_2
import kotlinx.coroutines.suspendCancellableCoroutine

import net.ResponseListener
import net.ResponseSource
import net.ServerResponse

import provider.InstanceProvider

import source.ValueSource

import supply.ValueSupplier

import tasks.CompletionSource
import tasks.FutureListener
import tasks.Listener
import tasks.TaskResult

import typecheck.ErrorChecks

import types.BoundedTypeNode
import types.BoundedTypes
import types.SimpleTypeNode
import types.TypeChecks
import types.TypeNode

import util.match.Intersector

import views.ViewChecks

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.AbstractMap
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException

class AppHelpers : ComponentFactory<Nothing?>, InstanceProvider, ValueSource, ValueSupplier, ResponseListener {
    /**
     * Each call builds a new store, so callers never share one.
     */
    override fun createStore(): Store<Nothing?> = DefaultStore()
    override fun createBuilder(): Builder = FullScreenSelectionBinding()
    override fun provide(): Any? = ba_2.e.c().o()
    override fun onResponse(source: ResponseSource, response: ServerResponse) {
        // Responses are ignored.
    }

    companion object {
        @JvmField
        var scratchBuffer: ByteArray? = null

        /**
         * The class declares no fields, so this one object can serve every caller.
         */
        @JvmField
        val instance = AppHelpers()

        @JvmStatic
        fun toRgbaString(argb: Int): String {
            // Alpha is divided by 255.0 so that it prints as a fraction in the %.3f slot; an alpha
            // of 128 becomes about 0.502.
            return Formats.format("rgba(%d,%d,%d,%.3f)", Color.red(argb), Color.green(argb), Color.blue(argb), Color.alpha(argb) / 255.0)
        }
        @JvmStatic
        fun toAsciiLowerCase(input: String): String {
            val buffer = StringBuilder(input.length)
            for (i in input.indices) {
                val c = input[i]
                if (c in 'A'..'Z') {
                    buffer.append(Char(c.code + 32))
                } else {
                    buffer.append(c)
                }
            }
            return buffer.toString()
        }


        @JvmStatic
        fun pairToMap(pair: Pair<Any?, Any?>): Map<Any?, Any?> {
            // The returned map is immutable and holds exactly one entry, whose key or value may be
            // null.
            return Collections.singletonMap(pair.first, pair.second)
        }

        @JvmStatic
        fun <K,V> firstEntryAsMap(input: AbstractMap<K,V>): Map<K,V> {
            // Takes the first entry in iteration order; an empty map makes next() throw
            // NoSuchElementException.
            val (key, value) = input.iterator().next()
            return Collections.singletonMap(key,value)
        }

        @JvmStatic
        fun intRangeUntil(start: Int, endExclusive: Int): IntRange {
            // Guards the subtraction below. For Int.MIN_VALUE, endExclusive - 1 would wrap to
            // Int.MAX_VALUE and produce a huge range instead of an empty one. Otherwise
            // intRangeUntil(2, 5) gives 2..4.
            if (endExclusive <= Int.MIN_VALUE) return IntRange.EMPTY
            return IntRange(start, endExclusive - 1)
        }
        @JvmStatic
        fun setTextOrHide(context: ThemedDialog, view: TextView, textId: Int? = null, textValue: CharSequence? = null, pluralsId: Int = 0, typeface: Typeface?, textColor: Int? = null) {
            // An explicit text value wins, and the resource or plurals id is resolved only when it
            // is null; a null result hides the view instead of showing empty text.
            val defaultedTextValue = textValue ?: DialogText.resolveText(context, textId, pluralsId, 8)
            if (defaultedTextValue != null) {
                // The parent view is made visible as well, so the text is not left inside a gone
                // container.
                requireNotNull((view.parent) as View).visibility = View.VISIBLE
                view.apply {
                    visibility = View.VISIBLE
                    text = defaultedTextValue
                    // A null typeface keeps the view's current one.
                    typeface?.let { view.typeface = it }
                    DialogText.applyTextColor(this, context.themedContext, textColor)
                }
            } else {
                view.visibility = View.GONE
            }
        }
        @JvmStatic
        fun verifyCondition(message: String, value: Any?, condition: Boolean) {
            // Returns silently when the condition holds and throws VerifyException only when it is
            // false.
            if (!condition) {
                throw VerifyException(l_2.m(message, value))
            }
        }

        @JvmStatic
        fun getBundleValue(bundle: Bundle, key: String, expectedType: Class<*>, defaultValue: Any?): Any? {
            // A missing key and a key mapped to null both yield the default.
            val value = bundle[key] ?: return defaultValue
            // Subtypes pass this check; a mismatch throws IllegalStateException that names the key
            // and both types.
            if (!expectedType.isAssignableFrom(value.javaClass)) {
                error(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", key, expectedType.canonicalName, value.javaClass.canonicalName))
            }
            return value
        }
        @JvmStatic
        fun putBundleValue(bundle: Bundle, value: Any) {
            // Every value is stored under the single key "value". Only Double and Long keep their
            // type, so an Int 5 is stored as the string "5".
            when (value) {
                is Double -> bundle.putDouble("value", value)
                is Long -> bundle.putLong("value", value)
                else -> bundle.putString("value", value.toString())
            }
        }
        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class)
        fun awaitTask(task: TaskResult?): Any? {
            if (task == null) {
                throw NullPointerException("Task must not be null")
            }
            // Completion is read under the task's lock so that it agrees with a completion
            // happening on another thread.
            val complete = synchronized(task.lock) { task.complete }
            if (!complete) {
                // Blocks until the success or the failure listener releases the latch.
                val awaitListener = ah_2(0)
                val executor = CompletionSource.defaultExecutor
                task.listenerQueue.add(Listener(executor, awaitListener))
                task.flushListeners()
                task.listenerQueue.add(FutureListener(executor, awaitListener))
                task.flushListeners()
                (awaitListener.e as CountDownLatch).await()
            }
            // After the wait, success is checked first. A successful task that still carries an
            // exception is reported as RuntimeExecutionException, and any other outcome throws
            // ExecutionException wrapping the task's exception.
            if (task.isSuccessful()) {
                synchronized(task.lock) {
                    check(task.complete) { "Task is not yet complete" }
                    val exception = task.exception
                    if (exception != null) {
                        throw RuntimeExecutionException(exception)
                    }
                    return task.result
                }
            }
            val exception = synchronized(task.lock) { task.exception }
            throw ExecutionException(exception)
        }
        @JvmStatic
        fun hashCombine(result: Int, element: Any?): Int = result * 37 + (element?.hashCode() ?: 0)
        @JvmStatic
        fun intersectTypes(inputTypes: ArrayList<TypeNode>): TypeNode = when (val inputTypesSize = inputTypes.size) {
            0 -> error("Expected some types")
            1 -> inputTypes.single()
            else -> {
                val resultTypes = ArrayList<SimpleTypeNode>(inputTypes.size)
                var hasError = false
                var hasBoundedTypes = false
                for (inputType in inputTypes) {
                    // Error status is gathered over all inputs but only acted on after the loop.
                    hasError = hasError || ErrorChecks.isError(inputType)
                    val notNullInputType: SimpleTypeNode
                    when (inputType) {
                        is SimpleTypeNode -> {
                            notNullInputType = inputType
                        }
                        is BoundedTypeNode ->{
                            // A special bounded type cuts the whole intersection short and is
                            // returned unchanged.
                            if (TypeChecks.isSpecial(inputType)) return inputType
                            notNullInputType = inputType.lowerType
                            hasBoundedTypes = true
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    resultTypes.add(notNullInputType)
                }

                when {
                    // Any error input turns the result into an error type whose text lists all
                    // inputs.
                    hasError -> ErrorTypes.create(
                        ErrorKind.INTERSECTION_OF_ERROR_TYPES,
                        inputTypes.toString()
                    )
                    // When every input is simple, the intersection of the collected types is the
                    // answer.
                    !hasBoundedTypes -> Intersector.instance.intersect(
                        resultTypes
                    )
                    else -> BoundedTypes.create(Intersector.instance.intersect(resultTypes), Intersector.instance.intersect(ArrayList<SimpleTypeNode>(inputTypes.size).apply {
                        // The upper-bound list takes every input, simple ones included. Its
                        // intersection forms the upper side of the bounded result, whose lower
                        // side is the intersection of lower types.
                        for (type in inputTypes) {
                            add(TypeBounds.upper(type))
                        }
                    }))
                }
            }
        }
        @JvmStatic
        fun capitalize(word: String): String {
            // Only an ASCII a–z first letter is uppercased: "word" gives "Word", while "éclair"
            // and "1st" come back unchanged.
            if (word.isEmpty()) return word
            val first = word[0]
            if (first in 'a'..'z') return ("${first.uppercaseChar()}${word.substring(1)}")
            return word
        }
        @JvmStatic
        fun isUpperCaseAt(input: String, index: Int): Boolean {
            // An index outside the string throws IndexOutOfBoundsException, and only ASCII A–Z
            // count as uppercase.
            val c = input[index]
            return c in 'A'..'Z'
        }
        // Initial capacity for a hash map expected to hold the given number of entries.
        @JvmStatic
        fun mapCapacity(expectedSize: Int): Int = when {
            expectedSize < 0 -> expectedSize
            // Small sizes get one spare slot, so 2 gives 3.
            expectedSize < 3 -> expectedSize + 1
            // Divides by HashMap's default 0.75 load factor so that the expected entries fit below
            // the resize threshold; 12 gives 17. Sizes from 2^30 upward get Int.MAX_VALUE.
            expectedSize < 1073741824 -> (expectedSize / 0.75F + 1.0F).toInt()
            else -> Int.MAX_VALUE
        }
        // Alternates the characters of both strings; the first may be one character longer.
        @JvmStatic
        fun interleave(first: String, second: String): String {
            val lengthDiff = first.length - second.length
            // The first string must be as long as the second or one longer. "abc" and "de" give
            // "adbec", while "ab" and "abc" throw.
            if (lengthDiff < 0 || lengthDiff > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val builder = StringBuilder(first.length + second.length)
            for (i in first.indices) {
                builder.append(first[i])
                // This guard covers the last character of a first string that is one longer.
                if (second.length > i) {
                    builder.append(second[i])
                }
            }
            return builder.toString()
        }
        @JvmStatic
        fun initClass(kClass: Class<*>) {
            try {
                // Passing initialize = true makes the class's static initializers run now, through
                // the class's own loader. A class that cannot be found is skipped without notice.
                Class.forName(kClass.name, true, kClass.classLoader)
            }
            catch (ignored: ClassNotFoundException) {
            }
        }
        @JvmStatic
        fun clampInt(value: Int, min: Int, max: Int): Int {
            if (value < min) return min
            if (value > max) return max
            return value
        }
        @JvmStatic
        fun coerceInRange(value: Int, range: IntRange): Int {
            // An empty range, where first > last, is rejected up front with a message that names
            // it.
            if (range.isEmpty()) throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
            return value.coerceIn(range.first, range.last)
        }
        @JvmStatic
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun sha256OfFiles(files: List<File>): String {
            // All files feed one digest in list order, so reordering the list changes the hash; an
            // empty list hashes empty input.
            val digest = MessageDigest.getInstance("SHA256")
            val buffer = ByteArray(8192)
            for (file in files) {
                val fis = FileInputStream(file)
                fis.use {
                    var n: Int
                    do {
                        // Reads up to 8192 bytes per call. Only positive counts are hashed, and -1
                        // ends the file.
                        n = fis.read(buffer)
                        if (n > 0) {
                            digest.update(buffer, 0, n)
                        }
                    } while (n != -1)
                }
            }
            // Uses the URL-safe alphabet without padding or line breaks, so a 32-byte digest
            // becomes 43 characters.
            return Base64.encodeToString(
                digest.digest(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
            )
        }
        @JvmStatic
        fun getLongProperty(
            name: String,
            defaultValue: Long,
            minValue: Long,
            maxValue: Long
        ): Long {
            // The default applies when the property is unset, or when reading it throws
            // SecurityException.
            var value = defaultValue
            (try {
                System.getProperty(name)
            } catch (e: SecurityException) {
                null
            })?.let { configuredValue ->
                value = configuredValue.toLongOrNull() ?: error("System property '$name' has unrecognized value '$configuredValue'")
                // A set value must parse as a Long and lie in minValue..maxValue; otherwise
                // IllegalStateException is thrown instead of falling back to the default. "abc"
                // fails to parse, and "0" fails when minValue is 1.
                check(value in minValue..maxValue) { "System property '$name' should be in range $minValue..$maxValue, but is '$value'" }
            }
            return value
        }

        /**
         * Delegates to the Long version. The bounds are Int values, so any accepted result fits
         * and toInt() loses nothing. The minimum defaults to 1.
         */
        @JvmStatic
        fun getIntProperty(
            name: String,
            defaultValue: Int,
            minValue: Int = 1,
            maxValue: Int = Int.MAX_VALUE,
        ): Int =
            getLongProperty(
                name = name,
                defaultValue = defaultValue.toLong(),
                minValue = minValue.toLong(),
                maxValue = maxValue.toLong(),
            ).toInt()
        // Suspends for the given time using the context's delay support, or the default one.
        @JvmStatic
        suspend fun delay(timeDiff: Long) {
            // A delay of zero or less returns without suspending.
            if (timeDiff <= 0) return
            // For Long.MAX_VALUE nothing schedules a resume, so the coroutine stays suspended
            // until it is cancelled.
            suspendCancellableCoroutine<Unit> { continuation ->
                if (timeDiff < Long.MAX_VALUE) {
                    val interceptor = continuation.context[ContinuationInterceptor]
                    ((interceptor as? j0_2) ?: g0_2.a).l(timeDiff, continuation)
                }
            }
        }
        /**
         * Two nulls are equal; otherwise the first value's equals decides.
         */
        @JvmStatic
        fun equalsNullSafe(a1: Any?, a2: Any?): Boolean =
            if (a1 == null) a2 == null else a1 == a2
        @JvmStatic
        fun arrayContentEquals(a1: Array<Any?>?, a2: Array<Any?>?): Boolean {
            // Two null arrays are equal and one null array is not. Otherwise the sizes must match
            // and the elements are compared in pairs with equalsNullSafe.
            if (a1 == null) {
                return a2 == null
            }
            if (a2 == null || a1.size != a2.size) return false

            for (index in a1.indices) {
                if (!equalsNullSafe(
                        a1.get(index),
                        a2.get(index)
                    )
                ) return false
            }
            return true
        }

        @JvmStatic
        fun createFont(context: ThemedDialog, resourceId: Int?): Typeface? {
            if (resourceId == null) {
                // A null id is rejected rather than treated as "no font".
                throw IllegalArgumentException("font" + ": You must specify a resource ID or literal value")
            }
            val appContext = context.themedContext
            val value = TypedValue()
            // The id is looked up as a theme attribute. getResourceId returns 0 when it does not
            // resolve to a resource, and that yields null.
            val typedArray = appContext.theme.obtainStyledAttributes(
                intArrayOf(
                    resourceId
                )
            )
            try {
                return typedArray.getResourceId(0, 0).takeIf { it != 0 }?.let { id ->
                    runCatching {
                        // A restricted context gets no font, and any loading failure is printed
                        // and also yields null.
                        if (appContext.isRestricted) null
                        else FontLoader.load(appContext, id, value, 0, null, false, false)
                    }
                        .onFailure { it.printStackTrace() }
                        .getOrNull()
                }
            } finally {
                // The typed array is recycled on every path, including returns and exceptions.
                typedArray.recycle()
            }
        }
        @JvmStatic
        fun getOrThrow(input: Result<*>): Any? {
            // Only success yields a value. A progress state throws IllegalStateException, and an
            // error throws SwishResultException carrying its message.
            return when(input){
                is SuccessResult -> input.data
                is Progress -> error("Progress state not allowed")
                is ErrorResult -> throw SwishResultException(input.message)
            }
        }

        @JvmStatic
        fun getSystemProperty(propertyName: String): String? {
            return try {
                // Calls android.os.SystemProperties.get through reflection. Any failure, including
                // a missing class or method, returns null, and so does a result that is not a
                // String.
                val clazz = Class.forName("android.os.SystemProperties")
                val method = clazz.getDeclaredMethod("get", String::class.java)
                val value = method.invoke(null, propertyName)
                if (value != null && String::class.java.isAssignableFrom(value.javaClass)) {
                        value as String
                } else {
                    null
                }
            } catch (ignored: Exception) {
                null
            }
        }

        @JvmStatic
        fun hasVisibleContent(layout: DialogActionButtonLayout?): Boolean {
            // A null layout counts as showing nothing; otherwise one visible button or a visible
            // checkbox prompt is enough.
            if (layout == null) return false

            return layout.visibleButtons.isNotEmpty() || ViewChecks.isVisible(layout.checkBoxPrompt)
        }
        @JvmStatic
        fun resolveEnumSelection(
            bindings: Set<Enum<*>>,
            left: Enum<*>,
            right: Enum<*>,
            selected: Any?,
            isSwipe: Boolean,
        ): Any? {
            // On a swipe the target is left if it is bound, else right if it is bound, else null.
            // A current right selection swiped toward left is cleared, no selection takes the
            // target, and any other selection is kept.
            if (isSwipe){
                val targetSelection = when {
                    bindings.contains(left) -> left
                    bindings.contains(right) -> right
                    else -> null
                }
                return when {
                    targetSelection == left && selected == right -> null
                    selected == null -> targetSelection
                    else -> selected
                }
            }
            // Without a swipe, the result is the one binding left after removing the current
            // selection, or null if none or several remain. Bindings {A, B} with A selected give
            // B.
            return (selected?.let { bindings - it } ?: bindings).toSet().singleOrNull()
        }
        @JvmStatic
        fun withStep(progression: IntProgression, step: Int): IntProgression {
            // A step of zero or less throws IllegalArgumentException.
            if (step <= 0) require(false) { "Step must be positive, was: $step." }
            // The new step takes the sign of the existing one, so 10 downTo 1 with step 3 becomes
            // 10, 7, 4, 1.
            val nextStep = if (progression.step > 0) step else -step
            return IntProgression.fromClosedRange(progression.first, progression.last, nextStep)
        }
    }
}
