/*
 * Extension and static helpers used around dialogs: stream copying and reading, reflective
 * provider construction, scope normalization, lifecycle-bound dismissal, a UTF-8 byte test and
 * switch visibility. They are independent of each other except readBytes, which fills its buffer
 * through copyStream.
 */
package app.dialog

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.lifecycle.DialogLifecycleObserver
import com.google.android.gms.internal.measurement.ba_2
import dialogs.FullScreenSelectionBinding
import flags.FlagSupplier
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import java.util.ServiceConfigurationError

object DialogUtils : FlagSupplier {

    override fun get(): Any? = ba_2.e
            .c()
            .H()

    @JvmStatic
    @Throws(IOException::class)
    fun InputStream.copyStream(os: OutputStream): Long {
        // Copies in chunks of DEFAULT_BUFFER_SIZE (8 KiB) until read returns -1; a read of 0 bytes
        // writes nothing and the loop continues. Neither stream is closed here, and the total
        // number of bytes copied is returned.
        val data = ByteArray(DEFAULT_BUFFER_SIZE)
        var count = read(data)
        var size = 0L
        while (count >= 0) {
            os.write(data, 0, count)
            size += count.toLong()
            count = read(data)
        }
        return size
    }

    @JvmStatic
    fun newProvider(c: Class<*>, s: Class<*>): Any {
        try {
            // Any exception is wrapped in a ServiceConfigurationError: for example, when c is not
            // a subtype of s, or when c has no public no-argument constructor.
            return c.asSubclass(s).getConstructor().newInstance()
        } catch (x: Exception) {
            throw ServiceConfigurationError("Provider ${c.name} could not be instantiated.", x)
        }
    }

    @JvmStatic
    fun normalizeScope(scope: String): String {
        // The openid check ignores case, so "OpenID email" is returned unchanged. "Email Profile"
        // becomes "openid email profile" in lowercase, and an empty scope becomes "openid" after
        // trim.
        val normalizedScope = scope.split(" ")
                .map { it.lowercase(Locale.ROOT) }

        if (normalizedScope.contains("openid"))
            return scope

        val newScope = listOf("openid") + normalizedScope

        return newScope.joinToString(" ").trim()
    }

    @JvmStatic
    fun FullScreenSelectionBinding.attachLifecycle(owner: LifecycleOwner? = null) {
        // The observer is added to the given owner if there is one. Otherwise it goes to the
        // binding's context if that is a LifecycleOwner; failing both, IllegalStateException is
        // thrown.
        val observer = DialogLifecycleObserver(DismissFunction(this))

        (owner
                ?: this.context as? LifecycleOwner
                ?: throw IllegalStateException("${this.context} is not a LifecycleOwner."))
                .lifecycle.addObserver(observer)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun InputStream.readBytes(): ByteArray {
        // available() is only an estimate, so it only sizes the first allocation; the buffer still
        // grows as copyStream writes.
        val buffer = ByteArrayOutputStream(Math.max(DEFAULT_BUFFER_SIZE, this.available()))
        copyStream(buffer)
        return buffer.toByteArray()
    }

    @JvmStatic
    fun Byte.isNotContinuationByte() = this > -65

    @JvmStatic
    fun SwitchCompat.setSwitchVisibility(value: Int) {
        this.visibility = value
        // Any other value sets the visibility but leaves the checked state as it was.
        when (value) {
            View.VISIBLE -> this.isChecked = true
            View.INVISIBLE, View.GONE -> this.isChecked = false
        }
    }
}
