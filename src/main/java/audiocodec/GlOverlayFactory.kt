package audiocodec

import render.scissor.EglEnv

/**
 * Returns a new EglEnv, built with argument 0, on every invocation.
 */
internal object GlOverlayFactory : () -> EglEnv {
  override fun invoke(): EglEnv {
    return EglEnv(0)
  }
}
