// Stand-in for the editor SDK's optional-module guard: the value, or null when a class of the module is missing.
package ly.img.android.pesdk.utils

object OptionalModule {
    @JvmStatic
    fun <T> i(block: () -> T): T? = try {
        block()
    } catch (e: NoClassDefFoundError) {
        null
    }
}
