/*
 * Returns a new DrawPass each time it is invoked.
 */
package audiocodec

import renderpass.DrawPass

internal object GlCompositionFactory : () -> DrawPass {
  override fun invoke(): DrawPass {
    return DrawPass()
  }
}
