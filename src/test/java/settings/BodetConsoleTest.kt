/*
 * Checks how the scoreboard console's messages reach the live. Messages arrive either as a
 * broadcast Intent handled by BodetDataReceiver, or as bytes on an RFCOMM socket opened by
 * BluetoothConnectThread for BluetoothService. The socket path needs the service's binder
 * registered with the application first, so the fragment binds to this same instance. The
 * SocketlessConsole shadow makes socket creation throw, to check that the failure leaves the
 * service disconnected and is shown as a toast from a thread with no Looper. waitUntil and idle
 * drive the main looper while work posted to it completes.
 */
package settings

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Intent
import app.live.viewmodel.LiveViewModel
import com.velvetro.swishLive.models.BodetDataObject
import com.velvetro.swishLive.models.BodetMessageLoader
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.service.BluetoothConnectThread
import com.velvetro.swishLive.service.BluetoothService
import com.velvetro.swishLive.ui.settings.bodetsport.BodetDataReceiver
import com.velvetro.swishLive.ui.settings.bodetsport.BodetSportFragment
import com.velvetro.swishLive.ui.settings.bodetsport.startBSBTScanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import uk.BodetConnectionHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.util.UUID

/** A console whose SPP socket cannot be made: both socket calls fail as a refusing Bluetooth stack does. */
@Implements(BluetoothDevice::class)
class SocketlessConsole : ShadowBluetoothDevice() {
    /**
     * Robolectric routes BluetoothDevice's call to this method, so opening an SPP socket to the
     * console always throws.
     */
    @Implementation
    override fun createRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket = throw IOException("refused")

    @Implementation
    protected fun createInsecureRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket = throw IOException("refused")
}

@RunWith(RobolectricTestRunner::class)
class BodetConsoleTest {

    /** Message "11" of bodet.json: header, number, minutes 12, seconds 45, score 3 - 2, period 2. */
    private val frame = "\u0001AB 111245  3  22".toByteArray(Charsets.ISO_8859_1)

    private val app: Application
        get() = RuntimeEnvironment.getApplication()

    /**
     * The live is filled in before any message arrives, because the checks below read it with !!.
     */
    private fun liveViewModel() = LiveViewModel(app).apply { currentLive.value = Live() }

    @Test
    fun consoleMessageGivesTheLiveItsTimerScoreAndPeriod() {
        val viewModel = liveViewModel()
        val intent = Intent(BodetDataObject.INTENT).putExtra(BodetDataObject.EXTRA_NAME, frame)
        // The message definitions must load, or the !! fails. onReceive is called directly, so no
        // broadcast registration is involved.
        BodetDataReceiver(viewModel, BodetMessageLoader.load(app)!!).onReceive(app, intent)

        val details = viewModel.currentLive.value!!.liveDetails
        // The minutes and seconds fields end up as one text, "12:45".
        assertEquals("12:45", details.timer)
        assertEquals(3, details.score.current.scoreA)
        assertEquals(2, details.score.current.scoreB)
        assertEquals(1, details.currentPeriod)
    }

    @Test
    fun pairedConsoleDeliversItsBytesToTheLive() {
        val viewModel = liveViewModel()
        viewModel.startBSBTScanner()
        val service = Robolectric.buildService(BluetoothService::class.java).create().get()
        // Registers this service's binder for its component, so a bindService from the fragment
        // reaches this same instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
            android.content.ComponentName(app, BluetoothService::class.java), service.onBind(Intent()))
        val fragment = show(BodetSportFragment())
        val console = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")

        // Connects over SPP through the Bluetooth shadows, then the console sends one message
        BluetoothConnectThread(service, console, BodetConnectionHandler(fragment)).run()
        assertTrue(service.connected)
        // The bytes are fed into the socket's input stream, as if the console had sent them.
        shadowOf(service.socket!!).inputStreamFeeder.write(frame)

        // Reading the socket and updating the live happen asynchronously, so the main looper is
        // driven until the timer shows up, or the helper's 10-second limit fails the test.
        waitUntil { viewModel.currentLive.value!!.liveDetails.timer == "12:45" }
        assertEquals(3, viewModel.currentLive.value!!.liveDetails.score.current.scoreA)
        assertEquals(2, viewModel.currentLive.value!!.liveDetails.score.current.scoreB)
    }

    @Test
    fun startStillAnswersAfterLeavingTheAppAndComingBack() {
        val service = Robolectric.buildService(BluetoothService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            android.content.ComponentName(app, BluetoothService::class.java), service.onBind(Intent()))
        // The permission is granted up front, so Start goes on to the connection attempt.
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT)
        val controller = Robolectric.buildActivity(TestHostActivity::class.java).setup()
        val fragment = BodetSportFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        // Moves the activity to the background and back, so that Start is pressed on a screen that
        // has been stopped and restarted.
        controller.pause().stop()
        controller.restart().start().resume()
        idle()

        // No console is paired, so Start answers with the connection error
        fragment.binding!!.button.performClick()
        idle()
        // The safe call turns "no dialog at all" into a failed check instead of a crash.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    @Config(shadows = [SocketlessConsole::class])
    fun aConsoleWhoseSocketCannotBeMadeIsReportedAsNotConnected() {
        val service = Robolectric.buildService(BluetoothService::class.java).create().get()
        val console = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")

        // run() on the test thread; the shadow makes the socket call throw, and the service must
        // stay disconnected.
        BluetoothConnectThread(service, console, BodetConnectionHandler(BodetSportFragment())).run()
        assertFalse(service.connected)
    }

    @Test
    @Config(shadows = [SocketlessConsole::class])
    fun theSocketErrorIsShownFromTheConnectingThread() {
        val service = Robolectric.buildService(BluetoothService::class.java).create().get()
        val console = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        // Captures anything that escapes the connect thread.
        var crash: Throwable? = null

        // Started as the settings screen starts it: on its own thread, which has no Looper
        val thread = BluetoothConnectThread(service, console, BodetConnectionHandler(BodetSportFragment()))
        // Set before start(), so an uncaught exception on the thread is recorded instead of ending
        // the test run.
        thread.setUncaughtExceptionHandler { _, e -> crash = e }
        thread.start()
        // join() waits for the thread to finish, then idle() runs whatever it posted to the main
        // looper, where the toast is shown.
        thread.join()
        idle()
        // The failure must be handled inside the thread, with nothing left uncaught.
        assertNull(crash)
        assertTrue(ShadowToast.showedToast("Socket creation failed"))
    }
}
