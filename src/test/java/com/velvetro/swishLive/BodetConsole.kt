package com.velvetro.swishLive

import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.velvetro.swishLive.service.BluetoothService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread

/**
 * The Bodet scoreboard console for the start (-Dapp.bodet=FILE): a paired Bluetooth device whose socket sends the
 * frames of FILE, the bytes as the console sends them, each frame starting with SOH (0x01). Once the app connects to
 * it (Advanced settings -> Bodet -> Start), it sends one frame a second, then keeps sending the last one.
 */
object BodetConsole {
    private const val SOH: Byte = 1
    private const val INTERVAL_MS = 1000L

    fun pair() {
        val file = System.getProperty("app.bodet", "").takeIf { it.isNotBlank() }?.let(::File) ?: return
        val bytes = file.readBytes()
        val starts = bytes.indices.filter { it == 0 || bytes[it] == SOH }
        val frames = starts.mapIndexed { i, start -> bytes.copyOfRange(start, starts.getOrElse(i + 1) { bytes.size }) }
        val console = ShadowBluetoothDevice.newInstance("00:0B:0D:E7:00:01")
        shadowOf(console).setName("Bodet Scorepad")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(console))
        // The socket the app opens is the BluetoothService's: bound as the Bodet screen binds it, one instance.
        System.setProperty("robolectric.bindRealServices", "true")
        val app = RuntimeEnvironment.getApplication()
        app.bindService(Intent(app, BluetoothService::class.java), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                val service = (binder as? BluetoothService.LocalBinder2)?.service ?: return
                thread(isDaemon = true, name = "Bodet console") { send(service, frames) }
            }

            override fun onServiceDisconnected(name: ComponentName?) {}
        }, Context.BIND_AUTO_CREATE)
    }

    /** Sends the frames over each socket the app connects, from the first. */
    private fun send(service: BluetoothService, frames: List<ByteArray>) {
        while (true) {
            val socket = service.socket?.takeIf { it.isConnected }
            if (socket == null || frames.isEmpty()) {
                Thread.sleep(100)
                continue
            }
            val out = shadowOf(socket).inputStreamFeeder
            var i = 0
            try {
                while (service.socket === socket && socket.isConnected) {
                    out.write(frames[i])
                    out.flush()
                    i = minOf(i + 1, frames.size - 1)
                    Thread.sleep(INTERVAL_MS)
                }
            } catch (e: IOException) {
                Thread.sleep(100)
            }
        }
    }
}
