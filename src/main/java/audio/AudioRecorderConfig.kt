/*
 * Holds mutable audio settings, pause and enable flags, and the packet callback, allocating a
 * fixed two-byte packetBuffer once in init.
 */
package audio

class AudioRecorderConfig(audioPacketCallback: AudioPacketCallback) {

    var sampleRate: Int = 44100
    var channelCount: Int = 2
    val encoding: Int = 3
    val packetBuffer: ByteArray
    val callback : AudioPacketCallback
    var enabled : Boolean = true
    var paused : Boolean = false
    init {
        packetBuffer =  ByteArray(2)
        callback = audioPacketCallback
    }
}
