// Stand-in for the app's thermal status listener: logs the device's thermal status while streaming.
package thermal;

import android.os.PowerManager;
import android.util.Log;

public class ThermalListener implements PowerManager.OnThermalStatusChangedListener {
    public volatile int lastStatus = PowerManager.THERMAL_STATUS_NONE;

    @Override
    public void onThermalStatusChanged(int status) {
        lastStatus = status;
        Log.i("ThermalListener", "thermal status " + status);
    }
}
