/*
 * Callback that only dismisses the given processing fragment when invoked.
 */
package app.ui.actions

import com.velvetro.swishLive.ui.capsules.ProcessingCapsuleFragment

class DismissProcessingLambda(val fragment: ProcessingCapsuleFragment) : Function0<Unit> {
    override fun invoke() {
        this.fragment.dismiss()
    }
}
