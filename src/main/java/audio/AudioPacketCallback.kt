package audio

import packet.AudioPacket

/**
 * Receives audio packets; an instance is handed to AudioRecorderConfig.
 */
interface AudioPacketCallback {
    fun onAudioPacket(buffer: AudioPacket)
}
