/*
 * Contract for components that clear and draw frames, report position, and shut down.
 */
package audiocodec

import frame.FrameData

internal interface FrameRenderer {

    fun clearFrame()
    fun drawFrame(frame: FrameData, time: Long)

    fun getPosition(): Long

    fun release()

    fun stop()
    fun hasVideoSource(): Boolean
}
