/*
 * Decodes a fixed-layout scoreboard frame from raw bytes into a clock string, a score and a
 * period. All the work happens in init: it picks the BodetMessage whose code matches the frame,
 * strips that layout's leading offset, then reads each field through the index lists the layout
 * supplies.
 */
package com.velvetro.swishLive.models

import kotlinx.serialization.Serializable

@Serializable
class BodetDataObject(val byteArray: ByteArray, val bodetMessagesModels: List<BodetMessage>) {
    var timer: String? = null
    var score: Score? = null
    var period: Int? = null

    companion object {
        const val INTENT = "BODET"
        const val EXTRA_NAME = "BODET_DATA"
    }

    init {
        val messageCharArray = mutableListOf<Char>()
        // Only the first 20 bytes are kept, each taken as a character code; reading characters 4
        // and 5 below needs at least six bytes, or the index access throws.
        byteArray.forEachIndexed { index, byte ->
            val char = byte.toInt().toChar()
            if (index < 20)
                messageCharArray.add(char)
        }

        // The message number is held in characters 4 and 5
        val number = "${messageCharArray[4]}${messageCharArray[5]}"
        bw.a_2.a.a("MESSAGE NUMBER : $number")
        val bodetMessage = bodetMessagesModels.find { it.message == number }
        var isAvailable = false
        bodetMessage?.let {
            // Drops offset characters so the layout's indexes count from the payload; with offset
            // 6, index 0 becomes original character 6.
            for (i in 1..it.offset)
                messageCharArray.removeAt(0)

            bw.a_2.a.a("MESSAGE ARRAY AFTER CLEAN : $messageCharArray")

            it.period?.let {
                period = messageCharArray.getOrNull(it.toInt())?.let { c -> parseIntOrEmpty(c).toIntOrNull() }
            }

            var seconds: String? = null
            it.seconds?.let { seconds = parseIntOrEmptyArray(getCharsFromIndex(it, messageCharArray)) }

            var minutes: String? = null
            it.minutes?.let {
                // Any 'D' makes the minutes positions hold seconds instead, so the timer becomes
                // 00:ss.
                if (!containsTenthOfSeconds(messageCharArray)) {
                    minutes = parseIntOrEmptyArray(getCharsFromIndex(it, messageCharArray))
                } else {
                    minutes = null
                    seconds = parseIntOrEmptyArray(getCharsFromIndex(it, messageCharArray))
                }
            }

            // Seconds "45" with minutes "12" give "12:45"; seconds alone give "00:45".
            seconds?.let {
                timer = "00:$it"

                minutes?.let {
                    timer = "$it:$seconds"
                }
            }


            var scoreA: String? = null
            it.scoreTeamA?.let { scoreA = parseIntOrEmptyArray(getCharsFromIndex(it, messageCharArray)) }

            var scoreB: String? = null
            it.scoreTeamB?.let { scoreB = parseIntOrEmptyArray(getCharsFromIndex(it, messageCharArray)) }

            scoreA?.let {
                scoreB?.let {
                    score = Score()
                    score?.current?.scoreA = scoreA?.toIntOrNull() ?: 0
                    score?.current?.scoreB = scoreB?.toIntOrNull() ?: 0
                    isAvailable = true
                }
            }
        }

        if (!isAvailable)
            bw.a_2.a.b("This message is not supported ($number).")
    }

    /**
     * Skips out-of-range indexes, so the result can be shorter than numArray.
     */
    private fun getCharsFromIndex(numArray: List<Int>, messageCharArray: List<Char>): List<Char> {
        val list = mutableListOf<Char>()
        numArray.forEach {
            if (it < messageCharArray.size)
                list.add(messageCharArray[it])
        }

        return list
    }

    private fun containsTenthOfSeconds(messageCharArray: List<Char>): Boolean {
        return messageCharArray.contains('D')
    }

    private fun parseIntOrEmpty(it: Char): String {
        return it.toString().trim()
    }

    /**
     * Trims each character, so [' ', '7'] becomes "7"; all blanks give "", which toIntOrNull turns
     * into a score of 0.
     */
    private fun parseIntOrEmptyArray(array: List<Char>): String {
        return array.joinToString("") { it.toString().trim() }
    }
}
