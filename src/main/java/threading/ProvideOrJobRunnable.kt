/*
 * Runnable whose kind picks one of two jobs over its first and second arguments. Kind 0 gives a
 * ValueProvider to a OneTimeProvider once and passes it to the provider's pending handler. Any
 * other kind runs a block and stores its result on a ThreadUtils.k_2.
 */
package threading

import deferred.ValueProvider
import ly.img.android.pesdk.utils.ThreadUtils

class ProvideOrJobRunnable(val kind: Int, val first: Any, val second: Any) : Runnable {

  @Suppress("UNCHECKED_CAST")
  override fun run() {
    when(kind) {
      0 -> {
        val provider = first as OneTimeProvider
        val value = second as ValueProvider
        // A second delivery finds current already set and throws, so each provider takes one
        // value.
        if (provider.current !== OneTimeProvider.UNSET) {
          throw IllegalStateException("provide() can be called only once.")
        }
        // Swap the pending handler out under the lock, then notify it outside of it
        val handler = synchronized(provider) {
          val handler = provider.handler
          provider.handler = null
          provider.current = value
          handler
        }
        // The handler is called after the lock is released, so the provider's monitor is not held
        // during the callback.
        handler.onProvided(value)
      }

      else -> {
        val job = first as ThreadUtils.k_2<Any>
        val block = second as Function0<Any>
        // The block's result is stored in b before a.a(true) is called.
        job.b = block.invoke()
        job.a.a(true)
      }
    }
  }
}
