package util.collections

private enum class State { Ready, NotReady, Done, Failed }

/**
 * An iterator whose values are produced on demand by [computeNext].
 *
 * @param T the type of output values.
 */
abstract class ComputingIterator<T> protected constructor() : Iterator<T> {
  private var state: State =
    State.NotReady
  protected var nextValue: T? = null

  override fun hasNext(): Boolean {
    // After a failed computation, every later call throws IllegalArgumentException.
    require(state != State.Failed)
    return when (state) {
      State.Done -> false
      State.Ready -> true
      else -> {
        // Set to Failed first, so a computeNext that throws, or calls neither setNext nor done,
        // leaves the iterator failed.
        state = State.Failed
        computeNext()
        if (state == State.Ready) {
          true
        } else {
          false
        }
      }
    }
  }

  override fun next(): T {
    if (!hasNext()) throw NoSuchElementException()
    // Resetting to NotReady makes the next hasNext compute again. Repeated hasNext calls without
    // next do not.
    state = State.NotReady
    @Suppress("UNCHECKED_CAST")
    return nextValue as T
  }

  /**
   * Computes next value.
   *
   * The [computeNext] implementation can store computed value by calling [setNext]. If [done] is called, the iterator
   * will be stopped.
   */
  protected abstract fun computeNext()

  /**
   * Sets the next produced [value].
   */
  protected fun setNext(value: T) {
    nextValue = value
    state = State.Ready
  }

  /**
   * Stops this iterator.
   */
  protected fun done() {
    state = State.Done
  }
}
