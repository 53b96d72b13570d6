/*
 * A single click listener serves three fragments and picks its action from the type code given at
 * construction. The fragment must be the class that the code expects, or the cast throws
 * ClassCastException.
 */
package app.ui.actions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.capsules.ClipsMountResultFragment
import com.velvetro.swishLive.ui.recordsettings.RecordSettingsFragment
import com.velvetro.swishLive.ui.studio.CardsPickerFragment
import app.nav.DialogHelper
import kotlinx.coroutines.launch

class FragmentClickListener2(val fragment: Fragment, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {

        // Code 0 starts the download inside the view lifecycle scope, so the download is cancelled
        // along with the view. Code 1 shows the capsules info dialog. Any other code dismisses the
        // picker.
        when (type) {
            0 -> {
                fragment as ClipsMountResultFragment

                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.downloadVideo()
                }

            }
            1 -> {
                fragment as RecordSettingsFragment
                val title = fragment.getString(R.string.record_settings_capsules_info_title)
                val message = fragment.getString(R.string.record_settings_capsules_info)

                DialogHelper.showConfirmDialog(fragment, title = title, message = message)

            }
            else -> {
                fragment as CardsPickerFragment
                fragment.dismiss()
            }
        }
    }
}
