/*
 * Provides a compound view that inflates the Facebook user detail layout into itself and checks
 * that the views it needs exist. The init block fails at once with a NullPointerException naming
 * the missing resource, so a broken layout shows up as soon as the view is created, not later on
 * use. It then puts seven of those views into a FacebookUserDetailBinding, which
 * FacebookSetupFragment reaches through the binding property to set the picture, name, tabs,
 * pager, switch and logout button.
 */
package com.velvetro.swishLive.ui.facebooksetup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewpager.widget.ViewPager
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.velvetro.swishLive.R
import databinding.FacebookUserDetailBinding
import de.hdodenhof.circleimageview.CircleImageView

class FacebookUserDetailView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    var binding: FacebookUserDetailBinding? = null

    init {
        // The layout is inflated without attaching and then added as a single child, so its root
        // sits inside this ConstraintLayout one level deeper.
        val view = LayoutInflater.from(this.context).inflate(
            R.layout.view_facebook_user_detail,
            this,
            false
        )
        addView(view)

        // Each of these views must exist in the layout, also those not kept in the binding
        fun <T : View> findRequired(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val facebookBlockingView = findRequired<View>(R.id.facebookBlockingView)
        val facebookNameLabel = findRequired<TextView>(R.id.facebookNameLabel)
        // This result is not kept: the call only checks that the view exists and throws if it is
        // missing.
        findRequired<LinearLayout>(R.id.facebookPageGroupContainer)
        val facebookPageGroupTab = findRequired<TabLayout>(R.id.facebookPageGroupTab)
        val facebookPageGroupViewPager = findRequired<ViewPager>(R.id.facebookPageGroupViewPager)
        val facebookPicture = findRequired<CircleImageView>(R.id.facebookPicture)
        val facebookProfileSwitch = findRequired<SwitchCompat>(R.id.facebookProfileSwitch)
        findRequired<Guideline>(R.id.guideline1)
        findRequired<Guideline>(R.id.guideline4)
        findRequired<Guideline>(R.id.guideline9)
        findRequired<LinearLayout>(R.id.linearLayout2)
        val logoutButton = findRequired<MaterialButton>(R.id.logoutButton)

        // The binding is set before construction ends, so it is non-null from then on.
        binding = FacebookUserDetailBinding(
            facebookBlockingView = facebookBlockingView,
            facebookNameLabel = facebookNameLabel,
            facebookPageGroupTab = facebookPageGroupTab,
            facebookPageGroupViewPager = facebookPageGroupViewPager,
            facebookPicture = facebookPicture,
            facebookProfileSwitch = facebookProfileSwitch,
            logoutButton = logoutButton
        )
    }
}
