/*
 * Turns dismissing a processing capsule fragment into a no-argument callback.
 */
package app.ui.actions

import com.velvetro.swishLive.ui.capsules.ProcessingCapsuleFragment

class DismissAction(val fragment: ProcessingCapsuleFragment) : () -> Unit {
    override fun invoke() {
        fragment.dismiss()
    }
}
