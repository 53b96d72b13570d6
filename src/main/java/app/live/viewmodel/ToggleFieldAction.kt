/*
 * Flips one entry of the live's currentField between 1 and 0, chosen by fieldIndex.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live

class ToggleFieldAction(
        val viewModel: LiveViewModel,
        val fieldIndex: Int
) : (Live) -> Unit {

    override fun invoke(live: Live) {
        // Acts only when the view model holds a current live with details, but the edit goes to
        // the Live argument.
        if (viewModel.currentLive.value == null || viewModel.currentLive.value?.liveDetails == null) return
        val currentFieldValue = live.liveDetails.currentField[fieldIndex]
        // Null or any value other than 1 becomes 1, so 2 becomes 1; only exactly 1 becomes 0.
        if (currentFieldValue == null || currentFieldValue != 1) {
            live.liveDetails.currentField[fieldIndex] = 1
        } else {
            live.liveDetails.currentField[fieldIndex] = 0
        }
    }

}
