package app.util

import app.util2.DateFormatUtils
import app.util2.SerialUtils

/**
 * The live timer's texts: its value (seconds) as "mm:ss", minutes not capped, and back.
 */
fun Long.toTimerReadable(): String = SerialUtils.formatMinutesSeconds(this)

fun String.getMillisFromTimerString(): Long = DateFormatUtils.parseTimer(this)
