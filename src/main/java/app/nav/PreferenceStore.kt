/*
 * Reads and writes app settings in the private "SWISHLIVEPREFS" SharedPreferences file, addressing
 * entries by PreferenceKey values and falling back to defaults when a key is absent.
 */
package app.nav

import android.content.Context
import android.content.SharedPreferences
import com.velvetro.swishLive.SwishApplication

object PreferenceStore {

    @JvmStatic
    fun getBoolean(
        key: PreferenceKey
    ): Boolean {
        return getPreferences()?.getBoolean(
            /* key = */ key.value,
            /* defValue = */ false
        )?: false
    }
    @JvmStatic
    fun getInt(
        key: PreferenceKey,
        defValue: Int
    ): Int {
        return getPreferences()?.getInt(
            /* key = */ key.value,
            /* defValue = */ defValue
        )?: defValue
    }
    @JvmStatic
    fun getPreferences(
    ): SharedPreferences? {
       return SwishApplication.getInstance()
            .getSharedPreferences(
                "SWISHLIVEPREFS",
                Context.MODE_PRIVATE
            )
    }
    @JvmStatic
    fun getString(
        key: PreferenceKey
    ): String {
        // An absent key or a stored null both come back as "", so callers cannot tell missing from
        // empty.
        return getPreferences()?.getString(key.value, null) ?: ""
    }
    @JvmStatic
    fun putString(
        key: PreferenceKey,
        value:String?
    ) {
        getPreferences()?.edit()?.run {
            putString(key.value, value)
            // commit() writes synchronously on the calling thread; passing a null value removes
            // the key.
            commit()
        }
    }

}
