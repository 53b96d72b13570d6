/*
 * Looks up classes and methods and invokes methods by reflection, turning failures into null
 * instead of throwing. Each call first asks CrashShieldHandler whether this object is flagged as
 * crashing, and returns null at once if so. Expected reflective exceptions are swallowed, while
 * any other Throwable is reported to the handler before null is returned. A caller can chain
 * loadClass, findMethod or findDeclaredMethod, then invokeMethod, checking for null at each step.
 */
package reflect

import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectionUtils {

        const val ZERO = 0

        @JvmStatic
        fun loadClass(name: String): Class<*>? {
            if (CrashShieldHandler.isObjectCrashing(ReflectionUtils::class.java)) {
                return null
            }
            return try {
                Class.forName(name)
            } catch (e: ClassNotFoundException) {
                // A missing class gives null silently; any other Throwable goes to the crash shield first.
                null
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, ReflectionUtils::class.java)
                null
            }
        }

        /**
         * Searches only methods declared on clazz itself, non-public ones included, while
         * findMethod covers public methods, inherited ones included.
         */
        @JvmStatic
        fun findDeclaredMethod(
            clazz: Class<*>,
            methodName: String,
            vararg args: Class<*>?
        ): Method? {
            if (CrashShieldHandler.isObjectCrashing(ReflectionUtils::class.java)) {
                return null
            }
            return try {
                clazz.getDeclaredMethod(methodName, *args)
            } catch (e: NoSuchMethodException) {
                null
            } catch (t: Throwable) {
                CrashShieldHandler.handleThrowable(t, ReflectionUtils::class.java)
                null
            }
        }

        @JvmStatic
        fun findMethod(
            clazz: Class<*>,
            methodName: String,
            vararg args: Class<*>?
        ): Method? {
            if (CrashShieldHandler.isObjectCrashing(ReflectionUtils::class.java)) {
                return null
            }
            return try {
                clazz.getMethod(methodName, *args)
            } catch (e: NoSuchMethodException) {
                null
            } catch (t: Throwable) {
                CrashShieldHandler.handleThrowable(t, ReflectionUtils::class.java)
                null
            }
        }

        @JvmStatic
        fun invokeMethod(
            clazz: Class<*>,
            instance: Any?,
            method: Method,
            vararg args: Any?
        ): Any? {
            if (CrashShieldHandler.isObjectCrashing(ReflectionUtils::class.java)) {
                return null
            }
            return try {
                // A non-null instance is cast to clazz, so a mismatched instance throws
                // ClassCastException, which reaches the Throwable branch and is reported. A null
                // instance passes through as is, as for a static method.
                val finalInstance = if (instance != null) clazz.cast(instance) else instance
                method.invoke(finalInstance, *args)
            } catch (e: IllegalAccessException) {
                null
            } catch (e: InvocationTargetException) {
                // An exception thrown inside the invoked method arrives wrapped here and yields
                // null without reaching the crash shield.
                null
            } catch (t: Throwable) {
                CrashShieldHandler.handleThrowable(t, ReflectionUtils::class.java)
                null
            }
        }

}
