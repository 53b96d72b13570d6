/*
 * Runs the Facebook setup screen: it builds a view binding by hand, shows either a login prompt or
 * the signed-in user's details, and fills a tabbed pager with the user's pages and groups. Data
 * flows one way: FacebookLiveViewModel exposes loggedIn, facebookUser and groups, and the
 * observers set up in onViewCreated push each value into the binding and into
 * facebookViewPagerAdapter. The adapter is created in onCreate and attached in onViewCreated, so
 * onCreate must run first. The binding lives from onCreateView until onDestroyView, and every
 * later access goes through a null-safe call.
 */
package com.velvetro.swishLive.ui.facebooksetup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.nav.DialogHelper
import app.nav.Navigator
import app.nav.ElreRixDestination
import app.ui.binding.FacebookSetupBinding
import app.ui.listeners2.ActionClickListener
import app.ui.listeners2.FacebookTabCheckListener
import app.ui.listeners2.FacebookTabSelectedListener
import app.ui.listeners2.FacebookUserDetailPagerAdapter
import app.ui.listeners2.FacebookUserDetailPagerAdapter as FacebookViewPagerAdapter
import app.ui.listeners2.FragmentClickListener
import app.ui.listeners2.SettingsClickListener
import app.live.viewmodel.FacebookLiveViewModel
import app.live.viewmodel.LiveViewModel
import app.live.viewmodel.UserViewModel

class FacebookSetupFragment : PortraitFragment() {

    internal val setupViewModel: FacebookLiveViewModel by activityViewModels()
    /**
     * Unlike setupViewModel, these two are not delegated with "by", so they hold the Lazy itself
     * and a caller must read .value to get the activity-scoped view model.
     */
    val userViewModel: Lazy<LiveViewModel> = activityViewModels()
    val pagesViewModel: Lazy<UserViewModel> = activityViewModels()

    var initialTabIndex = FacebookUserDetailPagerAdapter.FacebookPages.Pages
    private lateinit var facebookViewPagerAdapter: FacebookViewPagerAdapter
    var binding: FacebookSetupBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter is built once per fragment instance, not per view, so it outlives a
        // destroyed view and is attached again to the new pager in onViewCreated.
        context?.let { context ->
            facebookViewPagerAdapter =
                FacebookViewPagerAdapter(context, childFragmentManager)
        }
        // makes this fragment a fragment that contains the options menu.
        setHasOptionsMenu(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is passed on to the view model's callbackManager, so requests
        // started through it get their result here; without this those results would stop at the
        // fragment.
        setupViewModel.callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(
            R.layout.fragment_facebook_setup,
            container,
            false
        )

        // Each of these views must exist in the layout
        fun <T : View> findRequired(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val infoLabel = findRequired<TextView>(R.id.infoLabel)
        val loginButton = findRequired<Button>(R.id.loginButton)
        val platformLogo = findRequired<ImageView>(R.id.platform_logo)
        val userDetailsView = findRequired<FacebookUserDetailView>(R.id.userDetailsView)
        val validateButton = findRequired<Button>(R.id.validateButton)
        val divider = findRequired<View>(R.id.view)

        // The cast expects the layout's root to be a ConstraintLayout and throws
        // ClassCastException otherwise.
        val root = view as ConstraintLayout
        binding = FacebookSetupBinding(
            root,
            infoLabel,
            loginButton,
            platformLogo,
            userDetailsView,
            validateButton,
            divider
        )
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so the fragment holds no views once they are destroyed; the
        // observers are tied to viewLifecycleOwner, so they stop at the same point.
        binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_facebook_setup, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.helpButton -> {
                val message = getString(R.string.facebooksetup_help)
                // The help item opens a confirm dialog with the help text and returns true so the
                // menu event is marked as handled.
                DialogHelper.showConfirmDialog(
                    fragment = this,
                    message = message
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(R.string.facebooksetup_title)

        binding?.userDetailsView?.binding?.facebookPageGroupViewPager?.adapter = facebookViewPagerAdapter
        // setupWithViewPager makes the tabs follow the pager's pages, so the adapter must be set
        // first on the line above.
        binding?.userDetailsView?.binding?.facebookPageGroupTab?.setupWithViewPager(binding?.userDetailsView?.binding?.facebookPageGroupViewPager)

        binding?.userDetailsView?.binding?.facebookPageGroupTab?.addOnTabSelectedListener(FacebookTabSelectedListener(this))
        binding?.userDetailsView?.binding?.facebookProfileSwitch?.setOnCheckedChangeListener(FacebookTabCheckListener(this))

        // When authenticated is true, the login button and info label become INVISIBLE and the
        // user details VISIBLE; when false, the reverse. INVISIBLE keeps each view's space in the
        // layout.
        setupViewModel.loggedIn.observe(
            viewLifecycleOwner,
            Observer { authenticated ->
                binding?.loginButton?.visibility = if (!authenticated) View.VISIBLE else View.INVISIBLE
                binding?.userDetailsView?.visibility = if (authenticated) View.VISIBLE else View.INVISIBLE
                binding?.infoLabel?.visibility = if (authenticated) View.INVISIBLE else View.VISIBLE

                // The permission dialog only appears for a signed-in user, and it appears each
                // time loggedIn emits true while permissions are missing.
                if (authenticated && !setupViewModel.hasRequiredPermissions()) {
                    val message = getString(R.string.facebooksetup_missing_permission)
                    DialogHelper.showConfirmDialog(
                        fragment = this,
                        message = message
                    )
                }
            }
        )

        setupViewModel.facebookUser.observe(
            viewLifecycleOwner,
            Observer { picture ->
                val url = picture?.picture?.data?.url
                // The picture is only loaded when both the user and its nested URL are non-null;
                // the name line below still runs and puts null into the label when there is no
                // user.
                if (picture != null && url != null) {
                    binding?.userDetailsView?.binding?.facebookPicture?.let { view ->
                        Glide
                            .with(this)
                            .load(url)
                            .into(view)
                    }
                }
                binding?.userDetailsView?.binding?.facebookNameLabel?.text = picture?.name

                // A null user or page list becomes an empty list, so the pager is cleared instead
                // of keeping old pages; notifyDataSetChanged makes the pager and tabs rebuild.
                facebookViewPagerAdapter.pages = picture?.pages?.data ?: emptyList()
                facebookViewPagerAdapter.notifyDataSetChanged()
            }
        )

        setupViewModel.groups.observe(viewLifecycleOwner,
            Observer {
                // The groups are updated apart from the pages, so each observer only changes its
                // own list in the shared adapter.
                facebookViewPagerAdapter.groups = it?.data ?: emptyList()
                facebookViewPagerAdapter.notifyDataSetChanged()
            }
        )

        // All three listeners get 0 and this fragment, which lets them reach the fragment's
        // members, such as getSetupViewModel.
        binding?.validateButton?.setOnClickListener(ActionClickListener(0, this))
        binding?.loginButton?.setOnClickListener(FragmentClickListener(0, this))
        binding?.userDetailsView?.binding?.logoutButton?.setOnClickListener(SettingsClickListener(0, this))
    }

     fun getSetupViewModel(): FacebookLiveViewModel {
        return setupViewModel;
    }

    fun showHelpDialog() {
        // Despite its name, this method opens no dialog: it navigates through Navigator to
        // ElreRixDestination.SPORT_CHOICE using this fragment's NavController.
        Navigator.navigate(findNavController(), ElreRixDestination.SPORT_CHOICE)
    }
}
