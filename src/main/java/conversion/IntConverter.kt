package conversion

/**
 * The build's enum helper: its enums were kept as 1-based ordinals, toBits gives the 0-based
 * value the FLV and AAC fields carry (sound rate 4 -> 3 = 44 kHz, AAC encoding 3 -> 2 = LC).
 */
object IntConverter {
    @JvmStatic
    fun toBits(ordinal: Int): Int = ordinal - 1
}
