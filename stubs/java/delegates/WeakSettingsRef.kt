// Stand-in for the editor SDK's read-write property delegate over a weak reference.
package delegates

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

class WeakSettingsRef<T>(private var reference: WeakReference<T>) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference.get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        reference = WeakReference(value)
    }
}
