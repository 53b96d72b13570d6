package ui.listeners

import androidx.lifecycle.Observer
import app.callbacks2.BooleanListsCallback
import app.nav.BodetSportDestination
import app.nav.Navigator
import app.util2.DateFormatUtils
import com.velvetro.swishLive.ui.settings.advanced.AdvancedSettingsFragment
import java.util.ArrayList

/**
 * The same target means different things per interface: a fragment for onLists, and a one-argument
 * function for onChanged.
 */
class ResultObserver(val target: Any?) : BooleanListsCallback, Observer<Any?> {

    override fun onLists(
        value: Boolean,
        firstList: ArrayList<*>,
        secondList: ArrayList<*>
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
