/*
 * Every click sends the fragment's nav controller to the sign-up destination through Navigator.
 */
package emaillisteners

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.nav.Navigator
import app.nav.SignUpDestination

/**
 * Register: opens the sign-up form.
 */
class RegisterClickListener(private val fragment: Fragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // The fragment must be hosted by a NavHostFragment, or findNavController throws.
        Navigator.navigate(fragment.findNavController(), SignUpDestination)
    }
}
