/*
 * Publishes the battery percentage only while observed: the receiver is registered for
 * battery-changed broadcasts when an observer becomes active and unregistered when none remain.
 */
package app.studio.ui

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.MutableLiveData

class BatteryLiveData(val appContext: Context) : MutableLiveData<Int>() {

    /**
     * Lazy, so register and unregister always get the same receiver instance.
     */
    val batteryReceiver: BatteryLevelReceiver by lazy { BatteryLevelReceiver(appContext.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?, this) }

    override fun onActive() {
        appContext.registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    override fun onInactive() {
        appContext.unregisterReceiver(batteryReceiver)
    }
}
