/*
 * Wraps a Surface, such as an encoder's input surface, in an EGL window surface so that GL drawing
 * lands in it. Construction opens and initializes the default display, picks the first RGBA8888
 * ES2 config marked recordable, creates the window surface and passes the display and surface to
 * EglCore. Per frame, callers set the presentation time and then swap buffers. release destroys
 * the surface, terminates the display, releases the Surface and resets both handles, so a repeat
 * call skips the EGL teardown.
 */
package audiocodec

import android.opengl.EGL14.*
import android.opengl.EGLConfig
import android.opengl.EGLExt
import android.opengl.GLES20
import android.view.Surface
import render.scissor.EglCore

internal class EglWindowSurface(private val surface: Surface) {

  internal var display = EGL_NO_DISPLAY
  internal var eglSurface = EGL_NO_SURFACE
  val glCore: EglCore

  init {
    display = eglGetDisplay(EGL_DEFAULT_DISPLAY)
    if (display == EGL_NO_DISPLAY) {
      throw RuntimeException("unable to get EGL14 display")
    }
    val version = IntArray(2)
    // Major and minor version are written to indices 0 and 1 of the same array.
    if (!eglInitialize(display, version, 0, version, 1)) {
      throw RuntimeException("unable to initialize EGL14")
    }

    val configs = arrayOfNulls<EGLConfig>(1)
    val numConfigs = IntArray(1)
    // Only one config slot is offered, so the first match is used. The recordable attribute asks
    // for a config that a video encoder's input surface can consume.
    if (!eglChooseConfig(
        display, intArrayOf(
          EGL_RED_SIZE, 8,
          EGL_GREEN_SIZE, 8,
          EGL_BLUE_SIZE, 8,
          EGL_ALPHA_SIZE, 8,
          EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
          EGL_RECORDABLE_ANDROID, 1,
          EGL_NONE
        ), 0, configs, 0, configs.size, numConfigs, 0
      )
    ) {
      throw RuntimeException("unable to find RGB888+recordable ES2 EGL config")
    }

    val config = configs[0]

    checkEglError("eglCreateContext RGB888+recordable ES2")
    eglGetCurrentContext()

    // Create a window surface, and attach it to the Surface we received.
    val surfaceAttribs = intArrayOf(
      EGL_NONE
    )
    eglSurface = eglCreateWindowSurface(display, config, surface, surfaceAttribs, 0)
      ?: throw RuntimeException("surface was null")

    glCore = EglCore(display, eglSurface)
  }

  fun setPresentationTime(nsecs: Long) {
    // The nanosecond timestamp applies to the next buffer swapped, so it must be set before
    // swapBuffers.
    EGLExt.eglPresentationTimeANDROID(display, eglSurface, nsecs)
    checkEglError("eglPresentationTimeANDROID")
  }

  fun swapBuffers() {
    // Blocks until all queued GL commands finish, so the frame is complete when it is handed to
    // the consumer.
    GLES20.glFinish()
    eglSwapBuffers(display, eglSurface)
    checkEglError("eglSwapBuffers")
  }

  fun release() {
    if (display != EGL_NO_DISPLAY) {
      eglDestroySurface(display, eglSurface)
      eglTerminate(display)
    }

    surface.release()

    display = EGL_NO_DISPLAY
    eglSurface = EGL_NO_SURFACE
  }

  companion object {

    /**
     * Token for the Android recordable-config attribute, which the EGL14 class does not expose.
     */
    private const val EGL_RECORDABLE_ANDROID = 0x3142

    /**
     * Turns any pending EGL error into an exception carrying the error code in hex. Reading the
     * error also resets it to EGL_SUCCESS.
     */
    private fun checkEglError(msg: String) {
      val eglGetError = eglGetError()
      if (eglGetError != EGL_SUCCESS) {
        throw RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(eglGetError))
      }
    }
  }
}
