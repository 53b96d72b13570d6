/*
 * Keeps two views of one shape in step: a position, rotation and X/Y radii in source space and the
 * same values in destination space, linked by a matrix and its inverse. Each value lives in a pair
 * of lazy caches, one per side. Writing one side marks the partner dirty, and reading a dirty side
 * recomputes it from the partner's stored value. applyTransformation swaps in a new matrix while
 * keeping whichever side currently holds valid data. Instances are taken from and returned to the
 * companion pool, and reset puts both sides back to dirty with an identity matrix and a 1 x 1
 * context.
 */
package ly.img.android.pesdk.utils

import pooledgeometry.Matrix2
import pooledgeometry.Parent
import pooledgeometry.Pool
import pooledgeometry.Poolable
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.reflect.KProperty

/**
 * An object to transform 2D vector coordinates with a [Matrix2]
 */
class TransformedVector : Parent, Poolable {
  override fun setParent(parent: Parent?) {
    this.parent = parent
  }

  override fun getParent(): Parent? {
    return parent
  }

  override fun onRelease() = Unit
  private var parent: Parent? = null

  /**
   * Thread safety option. If this is enabled, every access is guarded by [lock].
   */
  val threadSafe = false
  /**
   * A reentrant lock is needed because locked setters such as setSourceTransform go on to call
   * property delegates that take the same lock again.
   */
  private val lock = ReentrantLock()

  /**
   * The cached source context width
   */
  private var contextWidth = 1.0
  /**
   * The cached source context height
   */
  private var contextHeight = 1.0
  /**
   * Both matrices come from the Matrix2 pool, and the inverse is refilled on every
   * applyTransformation, so it always mirrors the forward matrix.
   */
  private val transformation = Matrix2.obtain()
  private val inverseTransformation = Matrix2.obtain()

  /**
   * Each holder's callback dirties its partner, so a write on one side forces the other side to be
   * recomputed on its next read; the lambdas only run later, so referring to holders declared
   * further down is fine.
   */
  private val sourceRotationHolder = SourceRotationCache { destinationRotationHolder.dirty = true }
  private val destinationRotationHolder = DestinationRotationCache { sourceRotationHolder.dirty = true }
  private val sourceRadiusXHolder = SourceRadiusXCache { destinationRadiusXHolder.dirty = true }
  private val destinationRadiusXHolder = DestinationRadiusXCache { sourceRadiusXHolder.dirty = true }
  private val sourceRadiusYHolder = SourceRadiusYCache { destinationRadiusYHolder.dirty = true }
  private val destinationRadiusYHolder = DestinationRadiusYCache { sourceRadiusYHolder.dirty = true }

  /**
   * The compute step copies the partner's stored array into this side's own array and maps it in
   * place, so no new array is made; it reads the partner's raw value, not its delegate, so it
   * never triggers a recompute of the partner.
   */
  private val sourcePositionHolder = CachedProperty<TransformedVector, FloatArray>(
    floatArrayOf(0f, 0f),
    { position ->
      position[0] = destinationPositionHolder.value[0]
      position[1] = destinationPositionHolder.value[1]
      inverseTransformation.mapPoints(position)
      position
    },
    { destinationPositionHolder.dirty = true }
  )

  private val destinationPosition = Unit.let { null }

  /**
   * This mirrors sourcePositionHolder but maps through the forward matrix instead of the inverse.
   */
  private val destinationPositionHolder = CachedProperty<TransformedVector, FloatArray>(
    floatArrayOf(0f, 0f),
    { position ->
      position[0] = sourcePositionHolder.value[0]
      position[1] = sourcePositionHolder.value[1]
      transformation.mapPoints(position)
      position
    },
    { sourcePositionHolder.dirty = true }
  )

  /**
   * Position in source coordinates, x is in index 0 and y in index 1.
   */
  val sourcePositionRaw: FloatArray by sourcePositionHolder

  /**
   * Position in destination coordinates, x is in index 0 and y in index 1.
   */
  val destinationPositionRaw: FloatArray by destinationPositionHolder

  var sourceRotation: Float by sourceRotationHolder
  var destinationRotation: Float by destinationRotationHolder
  var sourceRadiusX: Float by sourceRadiusXHolder
  var destinationRadiusX: Float by destinationRadiusXHolder
  var sourceRadiusY: Float by sourceRadiusYHolder
  var destinationRadiusY: Float by destinationRadiusYHolder

  /**
   * threadSafe is false as declared, so in practice the block simply runs directly.
   */
  private fun <T> lockIfThreadSafe(block: () -> T): T =
    if (threadSafe) lock.withLock(block) else block()

  /**
   * Apply a new transformation.
   */
  fun applyTransformation(
    transformation: Matrix2?,
    contextWidth: Double,
    contextHeight: Double
  ) {
    // This method takes no lock itself; applyTransformationSize and updateTransformation wrap it
    // in lockIfThreadSafe.
    this.contextWidth = contextWidth
    this.contextHeight = contextHeight

    this.transformation.apply {
      if (transformation == null) {
        reset()
      } else {
        set(transformation)
      }
      // The inverse is rebuilt here so that source-side recomputes always use the new matrix.
      invert(inverseTransformation)
    }

    // The side that holds valid data is kept, the other side is recalculated with the new transformation.
    destinationRadiusXHolder.dirty = !sourceRadiusXHolder.dirty
    destinationRadiusYHolder.dirty = !sourceRadiusYHolder.dirty
    destinationPositionHolder.dirty = !sourcePositionHolder.dirty
    destinationRotationHolder.dirty = !sourceRotationHolder.dirty
  }

  /**
   * Apply a new transformation.
   */
  fun applyTransformationSize(
    transformation: Matrix2?,
    contextWidth: Int,
    contextHeight: Int
  ) {
    lockIfThreadSafe {
      applyTransformation(transformation, contextWidth.toDouble(), contextHeight.toDouble())
    }
  }

  /**
   * Each of these reads goes through the delegate, so a dirty side is recomputed first.
   */
  val sourceX: Float
    get() = sourcePositionRaw[0]
  val sourceY: Float
    get() = sourcePositionRaw[1]
  val destinationX: Float
    get() = destinationPositionRaw[0]
  val destinationY: Float
    get() = destinationPositionRaw[1]

  /**
   * The sources min size form the width or height. This should be used to transform a
   * size information like radius from normalized space to pixel space
   */
  val contextMinSize: Double
    get() = min(contextWidth, contextHeight)

  /**
   * A non-finite axis is ignored: rx = NaN and ry = 5 gives 5, while rx = 3 and ry = 5 gives 5.
   */
  var sourceRadius: Float
    get() = if (!sourceRadiusX.isFinite()) {
      sourceRadiusY
    } else if (!sourceRadiusY.isFinite()) {
      sourceRadiusX
    } else {
      max(sourceRadiusX, sourceRadiusY)
    }
    set(value) {
      // The setter keeps the X/Y ratio. With rx = 4 and ry = 2 the ratio is 2, so setting 10 gives
      // rx = 10 and ry = 5. If ry is 0, or both are 0, the ratio is not finite and falls back to
      // 1.
      var ratio = sourceRadiusX / sourceRadiusY
      if (!ratio.isFinite()) {
        ratio = 1f
      }
      if (sourceRadiusX >= sourceRadiusY) {
        sourceRadiusX = value
        sourceRadiusY = value / ratio
      } else {
        sourceRadiusX = ratio * value
        sourceRadiusY = value
      }
    }

  /**
   * Uses the same fallback and ratio rules as sourceRadius, applied to the destination radii.
   */
  var destinationRadius: Float
    get() = if (!destinationRadiusX.isFinite()) {
      destinationRadiusY
    } else if (!destinationRadiusY.isFinite()) {
      destinationRadiusX
    } else {
      max(destinationRadiusX, destinationRadiusY)
    }
    set(value) {
      var ratio = destinationRadiusX / destinationRadiusY
      if (!ratio.isFinite()) {
        ratio = 1f
      }
      if (destinationRadiusX >= destinationRadiusY) {
        destinationRadiusX = value
        destinationRadiusY = value / ratio
      } else {
        destinationRadiusX = ratio * value
        destinationRadiusY = value
      }
    }

  /**
   * Inputs are normalized: radii are scaled by the smaller context side and positions by width and
   * height. With a 200 x 100 context, rx = 0.5 becomes 50 and x = 0.5 becomes 100. Any non-finite
   * argument leaves that part unchanged.
   */
  fun setSourceTransform(
    x: Double,
    y: Double,
    rx: Double,
    ry: Double,
    rotation: Float
  ) {
    lockIfThreadSafe {
      when {
        // When only one radius is finite, it goes through sourceRadius, so the existing X/Y ratio
        // is kept.
        rx.isFinite() && !ry.isFinite() -> sourceRadius = (rx * contextMinSize).toFloat()
        !rx.isFinite() && ry.isFinite() -> sourceRadius = (ry * contextMinSize).toFloat()
        rx.isFinite() && ry.isFinite() -> {
          sourceRadiusX = (rx * contextMinSize).toFloat()
          sourceRadiusY = (ry * contextMinSize).toFloat()
        }
      }

      if (rotation.isFinite()) {
        sourceRotation = rotation
      }

      if (x.isFinite()) {
        // The coordinate is written straight into the stored array without recomputing it, so the
        // other coordinate keeps whatever the array last held; invalidate then marks the source
        // clean and the destination dirty.
        sourcePositionHolder.value[0] = (x * contextWidth).toFloat()
        sourcePositionHolder.invalidate()
      }
      if (y.isFinite()) {
        sourcePositionHolder.value[1] = (y * contextHeight).toFloat()
        sourcePositionHolder.invalidate()
      }
    }
  }

  /**
   * Arguments are already in destination units, and the NaN defaults mean "leave unchanged", so
   * callers can pass only the values they want to set.
   */
  fun setDestinationTransform(
    x: Float = Float.NaN,
    y: Float = Float.NaN,
    rx: Float = Float.NaN,
    ry: Float = Float.NaN,
    rotation: Float = Float.NaN
  ) {
    lockIfThreadSafe {
      when {
        rx.isFinite() && !ry.isFinite() -> destinationRadius = rx
        !rx.isFinite() && ry.isFinite() -> destinationRadius = ry
        rx.isFinite() && ry.isFinite() -> {
          destinationRadiusX = rx
          destinationRadiusY = ry
        }
      }

      if (rotation.isFinite()) {
        destinationRotation = rotation
      }

      // The flag makes sure the position is invalidated once even when both x and y are set, and
      // not at all when neither is.
      var changed = false
      if (x.isFinite()) {
        destinationPositionHolder.value[0] = x
        changed = true
      }
      if (y.isFinite()) {
        destinationPositionHolder.value[1] = y
        changed = true
      }
      if (changed) {
        destinationPositionHolder.invalidate()
      }
    }
  }

  /**
   * Both coordinates are replaced at once, so the destination array is fully valid before the
   * source side is dirtied.
   */
  fun setDestinationPosition(x: Float, y: Float) {
    lockIfThreadSafe {
      val position = destinationPositionHolder.value
      position[0] = x
      position[1] = y
      destinationPositionHolder.invalidate()
    }
  }

  /**
   * Reset to default parameters.
   */
  override fun reset() {
    // The cached values themselves are left in place, so a later read recomputes from whatever the
    // partner still stores.
    inverseTransformation.reset()
    transformation.reset()

    contextWidth = 1.0
    contextHeight = 1.0

    sourceRadiusXHolder.dirty = true
    sourceRadiusYHolder.dirty = true
    sourcePositionHolder.dirty = true
    sourceRotationHolder.dirty = true
    destinationRadiusXHolder.dirty = true
    destinationRadiusYHolder.dirty = true
    destinationPositionHolder.dirty = true
    destinationRotationHolder.dirty = true
  }

  /**
   * Push to recycle
   */
  override fun release() {
    // Hands this instance back to the companion pool; it should not be used after this call.
    Companion.recycle(this)
  }

  /**
   * The interpolated values are read through their delegates, so building this string recomputes
   * any dirty side as a side effect.
   */
  override fun toString(): String {
    return "TransformedVector(sourceContextWidth=$contextWidth, sourceContextHeight=$contextHeight" +
      ", transformation=$transformation" +
      ", sourceRotationRaw=$sourceRotation" +
      ", destinationRotationRaw=$destinationRotation" +
      ", sourceRadiusRaw=$sourceRadius" +
      ", destinationRadiusRaw=$destinationRadius" +
      ", sourcePositionRaw=$sourcePositionRaw" +
      ", destinationPositionRaw=$destinationPositionRaw" +
      ")"
  }

  protected fun finalize() {
  }

  /**
   * The companion is the pool itself, and its factory builds a fresh instance whenever one is
   * needed.
   */
  companion object : Pool<TransformedVector>(1000, { TransformedVector() }) {

    @JvmStatic
    override fun obtain(): TransformedVector = super.obtain()

    /**
     * Updates a TransformedVector to a new transformation with a context size of 1 x 1.
     *
     * @param transformedVector the vector that needs to be updated
     * @param transformation    the new transformation
     */
    @JvmStatic
    fun updateTransformation(
      transformedVector: TransformedVector,
      transformation: Matrix2?
    ) {
      // A 1 x 1 context means normalized inputs to setSourceTransform are used without scaling.
      transformedVector.lockIfThreadSafe {
        transformedVector.applyTransformation(transformation, 1.0, 1.0)
      }
    }
  }

  /**
   * compute receives the current array and returns the one to store, which lets an implementation
   * fill the existing array in place.
   */
  private inner class CachedProperty<in R, T>(
    var value: T,
    private val compute: (T) -> T,
    private val onChange: () -> Unit
  ) {
    var dirty = true

    operator fun getValue(thisRef: R, property: KProperty<*>): T {
      return lockIfThreadSafe {
        if (dirty) {
          // dirty is cleared before computing, so the value counts as clean once compute returns.
          dirty = false
          value = compute(value)
        }
        value
      }
    }

    /**
     * Marks this value as up to date and invalidates the other side.
     */
    fun invalidate() {
      dirty = false
      onChange()
    }
  }

  /**
   * Float counterpart of CachedProperty; writes go through setValue, which marks this side clean
   * and calls onChange to dirty the partner.
   */
  private abstract inner class CachedFloat(val onChange: () -> Unit) {
    var value: Float = 0f
    var dirty = true
    abstract fun compute(): Float

    operator fun getValue(thisRef: TransformedVector, property: KProperty<*>): Float {
      return lockIfThreadSafe {
        if (dirty) {
          dirty = false
          value = compute()
        }
        value
      }
    }

    operator fun setValue(thisRef: TransformedVector, property: KProperty<*>, newValue: Float) {
      lockIfThreadSafe {
        value = newValue
        dirty = false
        onChange()
      }
    }
  }

  private inner class SourceRotationCache(onChange: () -> Unit) : CachedFloat(onChange) {
    /**
     * Each subclass computes its value from the partner holder's stored value, using the inverse
     * matrix for source values and the forward matrix for destination values.
     */
    override fun compute(): Float = inverseTransformation.mapRotation(destinationRotationHolder.value)
  }

  private inner class DestinationRotationCache(onChange: () -> Unit) : CachedFloat(onChange) {
    override fun compute(): Float = transformation.mapRotation(sourceRotationHolder.value)
  }

  private inner class SourceRadiusXCache(onChange: () -> Unit) : CachedFloat(onChange) {
    override fun compute(): Float = inverseTransformation.mapRadius(destinationRadiusXHolder.value)
  }

  private inner class DestinationRadiusXCache(onChange: () -> Unit) : CachedFloat(onChange) {
    override fun compute(): Float = transformation.mapRadius(sourceRadiusXHolder.value)
  }

  private inner class SourceRadiusYCache(onChange: () -> Unit) : CachedFloat(onChange) {
    override fun compute(): Float = inverseTransformation.mapRadius(destinationRadiusYHolder.value)
  }

  private inner class DestinationRadiusYCache(onChange: () -> Unit) : CachedFloat(onChange) {
    override fun compute(): Float = transformation.mapRadius(sourceRadiusYHolder.value)
  }

  /**
   * Maps a rotation in degrees by transforming its direction vector.
   */
  private fun Matrix2.mapRotation(rotation: Float): Float {
    // The angle is turned into a unit direction vector, mapped, and read back with atan2, so the
    // result lies in (-180, 180]. For example, 270 passed through the identity matrix comes back
    // as -90.
    val radians = Math.toRadians(rotation.toDouble())
    val vector = floatArrayOf(cos(radians).toFloat(), sin(radians).toFloat())
    mapVectors(vector)
    return Math.toDegrees(atan2(vector[1].toDouble(), vector[0].toDouble())).toFloat()
  }
}
