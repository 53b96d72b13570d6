package ui.listeners

import androidx.lifecycle.Observer
import com.permissionx.guolindev.callback.RequestCallback
import app.nav.BodetSportDestination
import app.nav.Navigator
import app.util2.DateFormatUtils
import com.velvetro.swishLive.ui.settings.advanced.AdvancedSettingsFragment

/**
 * The same target means different things per interface: a fragment for onResult, and a one-argument
 * function for onChanged.
 */
class ResultObserver(val target: Any?) : RequestCallback, Observer<Any?> {

    override fun onResult(
        value: Boolean,
        firstList: List<String>,
        secondList: List<String>
    ) {
        val fragment = target as AdvancedSettingsFragment
        // Navigation happens only when value is true; both lists are ignored.
        if (value) {
            Navigator.navigate(
                DateFormatUtils.findNavController(fragment),
                BodetSportDestination
            )
        }
    }

    override fun onChanged(value: Any?) {
        (target as (Any?) -> Unit).invoke(value)
    }
}
