package app.media.flv

/**
 * Kind of an FLV tag: AUDIO (tag type 8) or VIDEO (tag type 9).
 */
enum class FlvType(val tagType: Int) {
    AUDIO(8),
    VIDEO(9)
}
