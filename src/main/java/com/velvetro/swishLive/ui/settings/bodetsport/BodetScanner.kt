package com.velvetro.swishLive.ui.settings.bodetsport

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import app.live.viewmodel.ApplyLiveSnapshotUpdate
import app.live.viewmodel.LiveViewModel
import com.velvetro.swishLive.models.BodetDataObject
import com.velvetro.swishLive.models.BodetMessage
import com.velvetro.swishLive.models.BodetMessageLoader
import java.io.Closeable
import java.util.WeakHashMap

/**
 * The receivers listening for the console for each live view model; one a view model, removed when it is cleared.
 */
private val scanners = WeakHashMap<LiveViewModel, BodetDataReceiver>()

/**
 * Listens to the Bodet scoreboard console: each "BODET" broadcast of BluetoothService becomes the timer, score and
 * period of the current live, decoded with the message table of asset bodet.json.
 */
fun LiveViewModel.startBSBTScanner() {
    if (scanners.containsKey(this)) return
    val context = getApplication<Application>()
    val messages = BodetMessageLoader.load(context) ?: return
    val receiver = BodetDataReceiver(this, messages)
    scanners[this] = receiver
    ContextCompat.registerReceiver(
        context, receiver, IntentFilter(BodetDataObject.INTENT), ContextCompat.RECEIVER_NOT_EXPORTED
    )
    addCloseable(Closeable {
        scanners.remove(this)
        context.unregisterReceiver(receiver)
    })
}

/**
 * Turns the bytes of one console message into an update of the current live; with no live in progress they are
 * dropped.
 */
class BodetDataReceiver(
    private val viewModel: LiveViewModel,
    private val messages: List<BodetMessage>
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val bytes = intent.getByteArrayExtra(BodetDataObject.EXTRA_NAME) ?: return
        if (viewModel.currentLive.value == null) return
        val snapshot = BodetDataObject(bytes, messages)
        viewModel.updateCurrentLive(block = ApplyLiveSnapshotUpdate(snapshot))
    }
}
