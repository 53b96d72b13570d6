/*
 * Debug helpers that describe and log values and the call stack. getCallerLocation reads one frame
 * of the current thread's stack trace, and getCallStack calls it with rising offsets until it gets
 * "[Unknown]". logValues turns each argument into text and joins them with spaces into one
 * info-level log line under the given tag.
 */
package ly.img.android.pesdk.utils

import android.util.Log

/** @suppress */
fun getCallerLocation(startAt: Int = 0): String {
  val trace = Thread.currentThread().stackTrace
  // The frame index is startAt + 4. If the trace is too short for that index, no frame is read and
  // "[Unknown]" is returned.
  val element = if (trace.size > startAt + 4) trace[startAt + 4] else null
  return if (element == null) "[Unknown]" else "${element.className}.${element.methodName} Line:${element.lineNumber}"
}

/** @suppress */
fun logValues(tag: String, vararg values: Any?) {
  var line = ""
  var isFirst = true
  // Primitive arrays and object arrays are written as "[a; b; ]". Any other value uses toString,
  // and null becomes "NULL".
  for (value in values) {
    var valueString = "["
    when (value) {
      is FloatArray -> {
        value.forEach {
          valueString += "$it; "
        }
        valueString += "]"
      }
      is ByteArray -> {
        val arrayOfChar = charArrayOf('0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F')
        value.forEach { byte: Byte ->
          val toInt = byte.toInt()
          // Negative bytes are moved into 0..255, so byte -1 becomes 255 and is written as "0xFF".
          val position = if (toInt >= 0) toInt else toInt + 0x100
          valueString += "0x${arrayOfChar[(position / 16) % 16]}${arrayOfChar[(position % 16)]}; "
        }
        valueString += "]"
      }
      is ShortArray -> {
        value.forEach {
          valueString += "$it; "
        }
        valueString += "]"
      }
      is IntArray -> {
        value.forEach {
          valueString += "$it; "
        }
        valueString += "]"
      }
      is DoubleArray -> {
        value.forEach {
          valueString += "$it; "
        }
        valueString += "]"
      }
      is Array<*> -> {
        value.forEach {
          valueString += "$it; "
        }
        valueString += "]"
      }
      else -> {
        valueString = value?.toString() ?: "NULL"
      }
    }
    line += if (isFirst) "" else " "
    line += valueString
    isFirst = false
  }
  Log.i(tag, line)
}

fun getCallStack(): String {
  val sb = StringBuilder()
  var index = 1
  do {
    // The offset starts at 1 and goes up by one each pass, so each pass reads the next deeper
    // frame.
    val caller = getCallerLocation(index++)
    // The loop stops at the first "[Unknown]", which happens once the offset runs past the end of
    // the trace.
    if (caller != "[Unknown]") sb.append(caller).append('\n') else break
  } while (true)
  return sb.toString()
}
