/*
 * Applies each speed-test Result to the fragment. Progress updates the percentage text. Success
 * shows the rate, picks a stream quality and sets the validate button per platform. Errors fall
 * back to low quality and show a dialog. Other Result types are ignored.
 */
package listeners

import android.view.View
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.LiveSettings
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.ui.speedtest.SpeedTestFragment
import app.nav.ErrorResult
import app.nav.Progress
import app.nav.Result
import app.nav.SuccessResult
import app.nav.DialogHelper
import fr.bmartel.speedtest.SpeedTestReport as TransferReport

class SpeedTestResultHandler(val fragment: SpeedTestFragment) : Function1<Result<*>, Unit> {
    override fun invoke(it: Result<*>) {
        if (it is SuccessResult<*>) {
            // The bit rate is truncated to Long and then integer-divided by `sampleSizeBytes`. For
            // example, 2,500,000 over 1,000,000 gives 2, which is shown as "2 Mbps" and stored in
            // `lastTestTime`.
            val speed: Long = (it.data as TransferReport).transferRateBit.toLong()
            fragment.lastTestTime = speed.div(fragment.sampleSizeBytes)
            fragment.binding?.speedText?.setText(
                (speed.div(fragment.sampleSizeBytes)).toString()
                        + " Mbps"
            )
            // Quality comes from the undivided rate. Facebook is capped at high even at ultra
            // high, and any level other than ultra high, high or medium selects low.
            when (LiveSettings.fromRate(speed)) {
                LiveSettings.ULTRA_HIGH -> {
                    when (fragment.viewModel.getPlatform()) {
                        Platforms.FACEBOOK -> fragment.selectHighQuality()
                        else -> fragment.selectUltraHighQuality()
                    }
                }
                LiveSettings.HIGH -> {
                    fragment.selectHighQuality()
                }
                LiveSettings.MEDIUM -> {
                    fragment.selectMediumQuality()
                }
                else -> {
                    fragment.selectLowQuality()
                }
            }
            fragment.binding?.resultGroup?.setVisibility(View.VISIBLE)
            fragment.binding?.waitingGroup?.setVisibility(View.GONE)
            // Facebook passes false to `updateValidateButton`; every other platform passes true.
            when (fragment.viewModel.getPlatform()) {
                Platforms.FACEBOOK -> {
                    SpeedTestFragment.updateValidateButton(fragment, false)
                }
                else -> {
                    SpeedTestFragment.updateValidateButton(fragment, true)
                }
            }
            // A quotient below 1, that is a rate under `sampleSizeBytes`, also opens the
            // low-network dialog.
            if (speed.div(fragment.sampleSizeBytes) < 1L) {
                val title: String =
                    fragment.getString(R.string.speedtest_low_network_title)
                val msg: String =
                    fragment.getString(R.string.speedtest_low_network_message)
                DialogHelper.showConfirmDialog(
                    fragment, title, msg
                )
            }
        } else if (it is Progress<*>) {
            // The percentage is rounded to a whole number, so 42.6 shows as "43%".
            fragment.binding?.progressText?.text =
                String.format("%.0f%%", it.percent)
        } else if (it is ErrorResult) {
            // The error message replaces the speed figure, and the result group is revealed before
            // the error dialog opens.
            fragment.binding?.speedText?.setText(it.message)
            fragment.selectLowQuality()
            fragment.binding?.resultGroup?.setVisibility(View.VISIBLE)
            fragment.binding?.waitingGroup?.setVisibility(View.GONE)
            val title: String = fragment.getString(R.string.speedtest_error_title)
            val msg: String = fragment.getString(R.string.speedtest_error_message)
            DialogHelper.showConfirmDialog(
                fragment, title, msg
            )
        }
    }
}
