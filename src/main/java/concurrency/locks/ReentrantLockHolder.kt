/*
 * Implements Lockable by delegating to a Lock, a fresh ReentrantLock unless one is passed; unlock
 * is final, so only lock can be overridden.
 */
package concurrency.locks

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class ReentrantLockHolder constructor(
    val reentrantLock: Lock = ReentrantLock()
) : Lockable {
    override fun lock() {
        reentrantLock.lock()
    }

    final override fun unlock() {
        reentrantLock.unlock()
    }
}
