package com.velvetro.swishLive.ui.studio

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.util.Log
import androidx.fragment.app.Fragment
import app.nav.StreamState
import app.util.AppHelpers
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.service.RtpService
import kotlinx.coroutines.delay
import qi.Camera2Controller

/**
 * Base for studio screens that share the camera preview start-up.
 */
open class BaseStudioFragment : Fragment() {

    // Waits a moment, then starts the camera preview of the running RTP session
    protected suspend fun startSurfacePreview() {
        delay(1000)
        // With no running RTP session there is nothing to preview and the call returns.
        val session = RtpService.session ?: return

        val facing = session.controller.facing
        var cameraId: String? = null
        try {
            // If the lookup throws, cameraId stays null and null is what selectCamera or
            // pendingCameraId receive.
            cameraId = Camera2Controller.findCameraId(session.controller.cameraManager, facing)
        } catch (e: Exception) {
        }

        val width = session.config.width
        val height = session.config.height
        val rotation = AppHelpers.getDisplayRotation(session.context)
        val fps = session.config.fps

        if (!session.isStreaming && !session.isStarted && !session.isPreviewing) {
            session.apply {
                lastWidth = width
                lastHeight = height
                session.config.apply {
                    session.config.fps = fps
                    session.config.rotation = rotation
                }
                glRenderer?.let { glRenderer ->
                    if (rotation == 90 || rotation == 270) {
                        glRenderer.setSize(height, width)
                    } else {
                        glRenderer.setSize(width, height)
                    }
                    // Renderer rotation is the display rotation minus 90, with 0 mapped to 270, so
                    // 90→0, 180→90, 270→180.
                    glRenderer.setRotation(if (rotation == 0) 270 else rotation - 90)
                    glRenderer.setFps(config.fps)
                    glRenderer.start()
                    val surfaceTexture = glRenderer.getSurfaceTexture()
                    // Defaults to LENS_FACING_BACK (1) if cameraId is not in the list.
                    var isbackCameraId = 1

                    try {
                        for (id in controller.cameraManager.cameraIdList) {
                            if (id == cameraId) {
                                val characteristics =
                                    controller.cameraManager.getCameraCharacteristics(id)
                                isbackCameraId =
                                    characteristics.get(CameraCharacteristics.LENS_FACING)!!
                                break
                            }
                        }
                    } catch (e: CameraAccessException) {
                        isbackCameraId = CameraCharacteristics.LENS_FACING_BACK
                    }
                    // Back-facing lenses map to facing 1, and all other lenses map to 2.
                    controller.facing = if (isbackCameraId == 1) 1 else 2
                    controller.startCamera(surfaceTexture, width, height, fps)
                }

                controller.selectCamera(cameraId)
                isStarted = true
            }
        } else if (!session.isStreaming && !session.isStarted && session.isPreviewing) {
            // While a preview is already running, the camera id is only stored as pending.
            session.controller.pendingCameraId = cameraId
        } else {
            Log.e("Camera2Base", "Streaming or preview started, ignored")
        }

    }

    /**
     * Shared callbacks that change the liveState of the given Live in place. noAction does
     * nothing.
     */
    companion object{
        val setLiveStateFirst: (Live) -> Unit = { live ->
            live.apply(){
                liveDetails.liveState = StreamState.Connecting
            }
        }

        val setLiveStateSecond: (Live) -> Unit = { live ->
            live.apply(){
                liveDetails.liveState = StreamState.Paused
            }
        }
        val noAction={}
    }

}
