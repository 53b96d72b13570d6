package ko

import android.os.Build
import qo.b_2
import qo.c_2

/** Chooses the implementation by the SDK level; an unknown level counts as the newest. */
open class a_2 : jo.a_2() {
    override fun b(): c_2 {
        val sdkInt = a_3.a
        // Levels below UPSIDE_DOWN_CAKE get b_2; that level and higher get ro.a_2.
        return if (sdkInt != null && sdkInt < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            b_2()
        } else {
            ro.a_2()
        }
    }

    /** Reads the SDK level through reflection; null when it is unavailable or not positive. */
    object a_3 {
        @JvmField
        val a: Int?

        init {
            val sdkInt = try {
                val clazz = Class.forName("android.os.Build\$VERSION")
                // A non-Int field value gives null; any Throwable, such as a missing class, also
                // gives null.
                clazz.getField("SDK_INT").get(null) as? Int
            } catch (e: Throwable) {
                null
            }
            a = sdkInt?.takeIf { it > 0 }
        }
    }
}
