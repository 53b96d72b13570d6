package audio

/**
 * AAC decoder configuration: object type (2 = AAC LC), sample rate and channel count.
 * sampleRates is the table of the AudioSpecificConfig's 4-bit sampling frequency index.
 */
class AacConfig(val objectType: Int, val sampleRate: Int, val channelCount: Int) {
    val sampleRates = listOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350)
}
