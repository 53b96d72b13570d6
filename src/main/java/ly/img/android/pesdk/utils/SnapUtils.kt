package ly.img.android.pesdk.utils

import java.util.NoSuchElementException
import kotlin.math.PI

/**
 * Converts a length on the boundary of a circle to angles in degrees depending on the circle radius.
 */
fun arcLengthToDegrees(radius: Float, length: Float) : Float {
  // A zero radius has no circumference, so 0 is returned instead of dividing by zero.
  if (radius == 0f) {
    return 0f
  }
  // Length over circumference times 360. For example, radius 10 and length 31.4 give about 180
  // degrees.
  return (360.0 * length / (2 * PI * radius)).toFloat()
}

/**
 * Maps a value onto the sorted snap points, each snap point holding a dead zone of [snapThreshold].
 * [snapped] is set to true if the value was snapped to a snap point.
 */
fun snapToSortedPoints(value: Float,
                       sortedSnapPoints: FloatArray,
                       snapThreshold: Float,
                       snapRepeated: Boolean,
                       snapped: BooleanArray?): Float {
  // Cleared first so the flag reads true only when a branch below snaps.
  if (snapped != null) {
    snapped[0] = false
  }

  val snapValueToSerialSnapPoints = value
  // Throws for an empty array, so at least one snap point is required.
  val min = sortedSnapPoints[0]
  if (min > snapValueToSerialSnapPoints) {
    return if (snapValueToSerialSnapPoints >= min - snapThreshold) {
      // Snap inbound to the left boarder thus to the value
      snapped?.set(0, true)
      min
    } else {
      // No snapping, the value is shifted by the threshold
      snapValueToSerialSnapPoints + snapThreshold
    }
  }

  var myX = snapValueToSerialSnapPoints
  // Each pair of neighbours forms a segment whose first and last snapThreshold are dead zones. For
  // points [0, 10] and threshold 1, 0.5 snaps to 0, 5 maps to 0 + 10 * 4 / 8 = 5, and 9.5 snaps to
  // 10.
  for (i in 0 until (sortedSnapPoints.size - 1)) {
    var lSnapPoint = sortedSnapPoints[i]
    var rSnapPoint = sortedSnapPoints[i + 1]
    var rOuterPoint = rSnapPoint
    lSnapPoint += snapThreshold
    rSnapPoint -= snapThreshold

    // In repeated mode every passed snap point uses up 2 * snapThreshold of input, so the input is
    // shifted back and the right bounds are widened.
    if (snapRepeated) {
      rSnapPoint += snapThreshold * 2f
      myX = snapValueToSerialSnapPoints - snapThreshold * 2f * i
      rOuterPoint += snapThreshold * 2f
    }

    if (myX in sortedSnapPoints[i]..rOuterPoint) {
      return when {
        myX in lSnapPoint..rSnapPoint -> {
          // Equal bounds would divide by zero below, so the segment midpoint is used instead.
          if (lSnapPoint == rSnapPoint) {
            (sortedSnapPoints[i] + sortedSnapPoints[i + 1]) / 2f
          } else {
            sortedSnapPoints[i] + (sortedSnapPoints[i + 1] - sortedSnapPoints[i]) * (myX - lSnapPoint) / (rSnapPoint - lSnapPoint)
          }
        }
        myX <= lSnapPoint -> {
          snapped?.set(0, true)
          sortedSnapPoints[i]
        }
        else -> {
          snapped?.set(0, true)
          sortedSnapPoints[i + 1]
        }
      }
    }
  }

  // In repeated mode myX keeps the shift from the last loop pass. A result at or below the last
  // point snaps to it.
  var lastResult = if (snapRepeated) myX - 3 * snapThreshold else myX
  if (lastResult <= sortedSnapPoints.last()) {
    lastResult = sortedSnapPoints.last()
    snapped?.set(0, true)
  }

  return lastResult
}



/**
 * Reverse mapping of [snapToSortedPoints].
 */
internal fun getSnappedPosition(value: Float,
                                snapValue: Float,
                                snapRepeated: Boolean,
                                sortedSnapPoints: FloatArray): Float {
  // Unlike snapToSortedPoints, an empty array raises a NoSuchElementException here.
  if (sortedSnapPoints.isEmpty()) {
    throw NoSuchElementException("Array is empty.")
  }

  if (sortedSnapPoints.first() > value) {
    // Before the first snap point, the value is shifted by the snap range
    return value - snapValue
  }

  for (i in 0 until (sortedSnapPoints.size - 1)) {
    val lSnapPoint = sortedSnapPoints[i]
    val rSnapPoint = sortedSnapPoints[i + 1]

    // Input space taken by the i earlier snap points in repeated mode.
    val posOffset = if (snapRepeated) snapValue * 2f * i else 0f
    val innerLSnapPoint = lSnapPoint + snapValue + posOffset
    val innerRSnapPoint = rSnapPoint - snapValue + (if (snapRepeated) snapValue * 2f + posOffset else 0f)

    if (lSnapPoint <= value  && value <= rSnapPoint) {
      return when {
        // Values within 1e-5 of a snap point count as on it, which absorbs float error.
        value <= lSnapPoint + 1e-5f -> sortedSnapPoints[i] + posOffset
        value >= rSnapPoint - 1e-5f -> sortedSnapPoints[i + 1] + posOffset + if (snapRepeated) snapValue * 2f else 0f
        else -> {
          if (lSnapPoint == rSnapPoint) {
            (innerLSnapPoint + innerRSnapPoint) / 2f
          } else {
            innerLSnapPoint + (innerRSnapPoint - innerLSnapPoint) * (value - lSnapPoint) / (rSnapPoint - lSnapPoint)
          }
        }
      }
    }
  }

  // Past the last point, repeated mode adds the space of every dead zone.
  return if (snapRepeated) (sortedSnapPoints.size - 1) * snapValue * 2f + value + snapValue else value
}
