// Stand-in for the editor SDK's typed intent extras (parcelables and serializables by key).
package extras

import android.content.Intent
import android.os.Parcelable
import java.io.Serializable
import kotlin.reflect.KClass

object IntentExtras {

    @JvmStatic
    fun <T : Any> put(intent: Intent, key: String, type: KClass<T>, value: T?) {
        when (value) {
            null -> intent.removeExtra(key)
            is Parcelable -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("${type.qualifiedName} can not be put into an intent")
        }
    }

    @JvmStatic
    fun <T : Any> putExtra(intent: Intent, key: String, type: KClass<T>, value: T?) = put(intent, key, type, value)

    @JvmStatic
    @Suppress("DEPRECATION")
    fun <T : Any> readExtra(intent: Intent, key: String, type: KClass<T>): T? {
        val extras = intent.extras ?: return null
        extras.classLoader = type.java.classLoader
        val value = extras.get(key) ?: return null
        return if (type.java.isInstance(value)) type.java.cast(value) else null
    }
}
