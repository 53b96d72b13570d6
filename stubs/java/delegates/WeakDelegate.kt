// Stand-in for the editor SDK's read-only property delegate over a weak reference.
package delegates

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

class WeakDelegate<T>(private val reference: WeakReference<T>) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference.get()
}
