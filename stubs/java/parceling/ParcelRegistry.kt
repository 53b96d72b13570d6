// Stand-in for the editor SDK's parcel bookkeeping: the last state class read per thread (for broken-parcel messages).
package parceling

import java.util.concurrent.locks.ReentrantLock

object ParcelRegistry {
    @JvmField
    val lock = ReentrantLock()

    @JvmField
    val lastClasses = HashMap<Thread, Class<*>>()
}
