/*
 * Turns each received broadcast into a battery percentage read from BatteryManager, not from the
 * intent, and posts it to the LiveData; with a null manager nothing is posted.
 */
package app.studio.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

class BatteryLevelReceiver(val manager: BatteryManager?, val liveData: BatteryLiveData) : BroadcastReceiver()
{
    override fun onReceive(context: Context, intent: Intent) {
        manager?.apply {
            val progress = getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            liveData.postValue(progress)
        }
    }
}
