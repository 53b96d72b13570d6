/*
 * Callback that dismisses the processing fragment and then calls run on its studioFragment.
 */
package app.ui.actions

import com.velvetro.swishLive.ui.capsules.ProcessingCapsuleFragment

class DismissAndRefreshProcessingLambda(val fragment: ProcessingCapsuleFragment) : Function0<Unit> {
    override fun invoke() {
        this.fragment.dismiss()
        this.fragment.studioFragment.run()
    }
}
