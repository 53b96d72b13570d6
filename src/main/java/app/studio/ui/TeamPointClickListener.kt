/*
 * A type 0 click reads a point count from the pressed button's label and sends it with the
 * dialog's options as an add or remove action, chosen by the dialog's isEnabled, then closes the
 * dialog.
 */
package app.studio.ui

import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import app.live.viewmodel.AddPointAction
import app.live.viewmodel.RemovePointAction
import com.velvetro.swishLive.ui.studio.AddPointFragment

/**
 * With type 0, fragment must be an AddPointFragment and target a Button.
 */
class TeamPointClickListener(val fragment: DialogFragment, val target: Any?, val type: Int = 0) : View.OnClickListener
{
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val frag = fragment as AddPointFragment
                val button = target as Button
                // A label like "3" gives 3; text that is not a whole number makes toInt throw
                // before anything is sent.
                val point = button.text.toString().toInt()
                val vm = frag.viewModel
                val option = frag.options
                val adding = frag.isEnabled
                if (adding)
                    vm.updateCurrentLive(null, true, AddPointAction(option, point))
                else if (!adding)
                    vm.updateCurrentLive(null, true, RemovePointAction(option, point))
                frag.dismiss()
            }
            else -> Unit
        }
    }
}
