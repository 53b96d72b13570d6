/*
 * Callback that dismisses the given ProcessingCapsuleFragment and does nothing else.
 */
package app.ui.actions

import com.velvetro.swishLive.ui.capsules.ProcessingCapsuleFragment

class DismissProcessingSheetLambda(val fragment: ProcessingCapsuleFragment) : Function0<Unit> {
    override fun invoke() {
        this.fragment.dismiss()
    }
}
