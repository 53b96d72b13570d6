package audiocodec

import renderpass.DrawPass

/**
 * Returns a new DrawPass each time it is invoked.
 */
internal object GlCompositionFactory2 : () -> DrawPass {
  override fun invoke(): DrawPass {
    return DrawPass()
  }
}
