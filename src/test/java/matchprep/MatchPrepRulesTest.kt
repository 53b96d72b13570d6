/*
 * Checks match-preparation rules under Robolectric: how a measured bit rate picks a stream
 * quality, how speed-test callbacks become Result items of a Flowable, how the permission answer
 * on the sport choice decides where navigation goes, and how byte counts are formatted. Each test
 * builds its own objects. The two fragment tests build a MatchPrepHost on ElreRixFragment, pick a
 * sport, answer the permission request through ResultCallbackAdapter, then idle the host before
 * reading its destination.
 */
package matchprep

import app.nav.ErrorResult
import app.nav.Progress
import app.nav.SuccessResult
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.LiveSettings
import com.velvetro.swishLive.ui.sportselection.ElreRixFragment
import app.crop.ResultCallbackAdapter
import formatting.ByteFormatter
import fr.bmartel.speedtest.SpeedTestReport
import fr.bmartel.speedtest.model.SpeedTestError
import fr.bmartel.speedtest.model.SpeedTestMode
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import listeners.ResultEmitter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import scoring.Sport
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class MatchPrepRulesTest {

    @Test
    fun theMeasuredRateProposesAQuality() {
        // Rates in bits per second, compared in units of 1024 against each quality's minimum.
        assertEquals(LiveSettings.LOW, LiveSettings.fromRate(0))
        // 4_096_000 / 1024 = 4000 units, the smallest rate in this test that must reach MEDIUM.
        assertEquals(LiveSettings.MEDIUM, LiveSettings.fromRate(4_096_000))
        // 5_000_000 / 1024 is about 4882 units, which must already count as HIGH.
        assertEquals(LiveSettings.HIGH, LiveSettings.fromRate(5_000_000))
        // 20_000_000 / 1024 is about 19531 units, which must reach the top quality.
        assertEquals(LiveSettings.ULTRA_HIGH, LiveSettings.fromRate(20_000_000))
    }

    @Test
    fun speedTestReportsBecomeProgressThenSuccessOrError() {
        // The last BigDecimal argument is the one read back as transferRateBit below.
        val report = SpeedTestReport(SpeedTestMode.DOWNLOAD, 100f, 0, 1000, 1024, 1024, BigDecimal(8192), BigDecimal(65536), 1)
        // toList().blockingGet() returns only once the stream ends, so the test relies on
        // onCompletion and onError each ending it after emitting their Result as an item rather
        // than as a stream error.
        val results = Flowable.create<app.nav.Result<SpeedTestReport>>({ emitter ->
            val listener = ResultEmitter(emitter)
            listener.onProgress(42.6f, report)
            listener.onCompletion(report)
        }, BackpressureStrategy.BUFFER).toList().blockingGet()
        // The percentage passes through as the same float, with no rounding.
        assertEquals(42.6f, (results[0] as Progress<*>).percent)
        // The completion item carries the very report given to onCompletion, so its rate is still
        // 65536.
        assertEquals(65536L, ((results[1] as SuccessResult<*>).data as SpeedTestReport).transferRateBit.toLong())

        val failure = Flowable.create<app.nav.Result<SpeedTestReport>>({ emitter ->
            ResultEmitter(emitter).onError(SpeedTestError.CONNECTION_ERROR, "refused")
        }, BackpressureStrategy.BUFFER).toList().blockingGet()
        // single() also checks that an error produces exactly one item, with no Progress before
        // it.
        assertEquals("refused", (failure.single() as ErrorResult).message)
    }

    @Test
    fun demoModePresetsTheTeamsAndGoesToRecordSettings() {
        // The Bundle holds the fragment's arguments, here demo mode switched on.
        val app = MatchPrepHost(R.id.elreRixFragment, android.os.Bundle().apply { putBoolean("isInDemoMode", true) })
        val fragment = app.current as ElreRixFragment
        fragment.selectSport(Sport.BASKETBALL)
        // Answers the fragment's pending permission request as granted, with both lists empty.
        ResultCallbackAdapter(fragment).onResult(true, emptyList(), emptyList())
        // Runs the main-thread work the answer posted, so the live details and the navigation are
        // settled before they are read.
        app.idle()
        val details = app.liveViewModel.currentLive.value!!.liveDetails
        assertEquals("TEAM A", details.teamAName)
        assertEquals("#0000FF", details.colorTeamB)
        // The view model state is expected to be 2 after the demo preset.
        assertEquals(2, app.liveViewModel.state)
        assertEquals(R.id.recordSettingsFragment, app.destination)
    }

    @Test
    fun refusedPermissionsStayOnTheSportChoice() {
        val app = MatchPrepHost(R.id.elreRixFragment)
        val fragment = app.current as ElreRixFragment
        fragment.selectSport(Sport.FOOTBALL)
        // Refused, with the camera permission in the third list; after idling, the host must not
        // have left the sport choice.
        ResultCallbackAdapter(fragment).onResult(false, emptyList(), listOf("android.permission.CAMERA"))
        app.idle()
        assertEquals(R.id.elreRixFragment, app.destination)
    }

    @Test
    fun freeDiskSpaceIsWrittenInPowersOf1024() {
        // Zero is written without a decimal part.
        assertEquals("0 B", ByteFormatter.format(0))
        // 1536 bytes is 1.5 KB. Only the first digit and the unit are checked, so the decimal
        // separator may follow the locale.
        assertTrue(ByteFormatter.format(1536).startsWith("1") && ByteFormatter.format(1536).endsWith("KB"))
        // 3 * 1024^3 = 3_221_225_472 bytes must be written in GB, not in MB.
        assertTrue(ByteFormatter.format(3L * 1024 * 1024 * 1024).endsWith("GB"))
    }
}
