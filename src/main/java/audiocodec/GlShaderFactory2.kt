package audiocodec

import render.scissor.GlProgram

/**
 * Returns a new GlProgram, with no extra setup, on every invocation.
 */
internal object GlShaderFactory2 : () -> GlProgram {
  override fun invoke(): GlProgram {
    return GlProgram().apply {
    }
  }
}
