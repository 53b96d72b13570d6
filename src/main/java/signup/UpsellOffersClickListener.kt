package signup

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.velvetro.swishLive.R

/**
 * kind 0 (sign-up's terms link): opens the terms of use in the browser.
 */
class UpsellOffersClickListener(private val fragment: Fragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.signup_tcu_url))))
        }
    }
}
