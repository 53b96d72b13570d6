package app.util

import app.util2.DateFormatUtils

/**
 * The live timer's texts: its value (seconds) as "mm:ss", minutes not capped, and back.
 */
fun Long.toTimerReadable(): String = "%02d:%02d".format(this / 60, this % 60)

fun String.getMillisFromTimerString(): Long = DateFormatUtils.parseTimer(this)
