// Stand-in for the editor SDK's lazy value: made on first read; [a] runs an action on it only if it was made.
package ly.img.android.pesdk.utils

class a0_2<T>(private val initializer: () -> T) {
    @Volatile
    private var instance: T? = null

    val isInitialized: Boolean get() = instance != null

    val value: T
        get() = instance ?: synchronized(this) { instance ?: initializer().also { instance = it } }

    /** Runs [action] with the value if it was made. */
    fun a(action: (T) -> Unit) {
        instance?.let(action)
    }
}
