package databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Views of view_facebook_user_detail.
 */
class FacebookUserDetailBinding(
    val facebookBlockingView: View,
    val facebookNameLabel: TextView,
    val facebookPageGroupTab: TabLayout,
    val facebookPageGroupViewPager: ViewPager,
    val facebookPicture: CircleImageView,
    val facebookProfileSwitch: SwitchCompat,
    val logoutButton: MaterialButton
)
