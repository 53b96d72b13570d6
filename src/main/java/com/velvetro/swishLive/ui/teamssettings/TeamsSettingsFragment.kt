/*
 * Lets the user set a match title, two team names, team colors and optional team and league logos
 * before a live, and previews them on a scoreboard view picked by the current sport's score type.
 * Text edits go through watcher objects that update the preview and write each value to shared
 * preferences on every change. Color picks go through TeamColorPickListener, which also writes the
 * chosen hex string into the current live's details. Logo images come from a cropper whose result
 * LogoUploadJob uploads, and the shared InlayViewModel reports loaded and changed logos back
 * through LiveData observers. With the "fromStudio" argument the screen runs as a dialog that
 * fills from the current live and dismisses on OK; otherwise it is a setup step that moves on
 * through LiveSetupClickListener.
 */
package com.velvetro.swishLive.ui.teamssettings

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import colorpicker.ColorPal
import colorpicker.ColorPicker
import colorpicker.ColorPickerDialog
import colorpicker.ColorViewAdapter
import colorpicker.NegativeButtonListener
import colorpicker.PositiveButtonListener
import cards.CardColorProvider
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.velvetro.swishLive.BuildConfig
import com.velvetro.swishLive.R
import com.velvetro.swishLive.SwishApplication
import com.velvetro.swishLive.ui.scoreboard.BasketballScoreboard
import com.velvetro.swishLive.ui.scoreboard.FootUsScoreboard
import com.velvetro.swishLive.ui.scoreboard.OppositionScoreboard
import com.velvetro.swishLive.ui.scoreboard.ScoreBaseballView
import com.velvetro.swishLive.ui.scoreboard.SetScoreboard
import databinding.FragmentTeamsSettingsBinding
import app.live.models.Team
import extensions.setVisible
import app.ui.actions.LiveSetupClickListener
import app.live.viewmodel.LogoUploadJob
import app.live.viewmodel.LogosLoader
import kotlinx.coroutines.launch
import app.teams.ui.InlayTypeDialogClickListener
import app.teams.ui.LeagueLogoCheckListener
import app.teams.ui.TeamALogoCheckListener
import app.teams.ui.TeamBLogoCheckListener
import scoreview.ScoreView
import scoring.ScoreType
import scoring.ScoringRule
import scoring.TeamColor
import units.DimenUtils
import app.nav.PreferenceKey
import app.nav.PreferenceStore
import app.nav.DialogHelper
import app.live.viewmodel.ImageSlot
import app.live.viewmodel.ImageUpload
import app.live.viewmodel.InlayViewModel
import app.live.viewmodel.LiveViewModel
import app.live.viewmodel.UserViewModel
import watchers.TextChangeWatcher
import java.lang.ref.WeakReference

/**
 * The three view models are activity-scoped, so state such as the pending logo slot and the loaded
 * logos outlives this fragment and can be shared with other fragments of the same activity.
 */
class TeamsSettingsFragment : DialogFragment() {
    val teamViewModel: LiveViewModel by activityViewModels()
    val sessionViewModel: UserViewModel by activityViewModels()

    val logoViewModel: InlayViewModel by activityViewModels()

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created,
     * which the Activity Result API requires. A null result does nothing. An unsuccessful result
     * clears the pending slot. A successful one uploads only when both the cropped file path and
     * the slot set by launchCropper are present.
     */
    private val cropImageLauncher = registerForActivityResult(CropImageContract()) { result ->
        result?.let {
            if (result.isSuccessful) {
                val path = result.getUriFilePath(requireContext(), false)
                val slot = logoViewModel.pendingSlot
                if (path != null && slot != null) logoViewModel.viewModelScope.launch {
                    // The job runs in the view model's scope, so it keeps going if this fragment's
                    // view is destroyed. When getUser() returns null, the uuid argument falls back
                    // to an empty string.
                    LogoUploadJob(logoViewModel, path, slot, sessionViewModel.getUser()?.uuid ?: "").run()
                }
            } else {
                logoViewModel.pendingSlot = null
            }
        }
    }

    /**
     * Backing field for binding. It is set in onCreateView and cleared in onDestroyView, and
     * TeamColorPickListener reads it directly. Callbacks that can fire after the view is gone read
     * it with ?. instead of binding, whose !! throws while it is null.
     */
    var _binding: FragmentTeamsSettingsBinding? = null
    /**
     * Non-null access for code that runs only while the view exists, such as onViewCreated and the
     * click handlers it sets.
     */
    val binding get() = _binding!!

    /**
     * Both flags are read from the arguments in onCreate and stay false when the arguments or keys
     * are missing. fromStudio switches the screen to dialog mode, and fromSettings hides the next
     * button.
     */
    var fromStudio = false
    var fromSettings = false

    /**
     * Called to do initial creation of a fragment.  This is called after [.onAttach] and
     * before [.onCreateView].
     *
     *
     * Note that this can be called while the fragment's activity is
     * still in the process of being created.  As such, you can not rely
     * on things like the activity's content view hierarchy being initialized
     * at this point.  If you want to do work once the activity itself is
     * created, see [.onActivityCreated].
     *
     *
     * Any restored child fragments will be created before the base
     * `Fragment.onCreate` method returns.
     *
     * @param savedInstanceState If the fragment is being re-created from
     * a previous saved state, this is the state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onOptionsItemSelected to be called. onCreateOptionsMenu below inflates
        // nothing, so any handled item comes from a menu this fragment does not inflate.
        setHasOptionsMenu(true)
        fromStudio = arguments?.getBoolean("fromStudio") ?: false
        fromSettings = arguments?.getBoolean("fromSettings") ?: false
        // Only studio mode gets the title-less dialog style; onResume then sizes its window.
        if (fromStudio) setStyle(STYLE_NO_TITLE, R.style.ScoreboardEditDialog)
    }

    /**
     * Initialize the contents of the Activity's standard options menu.  You
     * should place your menu items in to <var>menu</var>.  For this method
     * to be called, you must have first called [.setHasOptionsMenu].  See
     * [Activity.onCreateOptionsMenu]
     * for more information.
     *
     * @param menu The options menu in which you place your items.
     *
     * @see .setHasOptionsMenu
     *
     * @see .onPrepareOptionsMenu
     *
     * @see .onOptionsItemSelected
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * [.onCreate] and [.onActivityCreated].
     *
     *
     * If you return a View from here, you will later be called in
     * [.onDestroyView] when the view is being released.
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     *
     * @return Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflates with attachToRoot false and binds to that same root, so binding and the
        // returned view describe one hierarchy.
        val rootView = inflater.inflate(R.layout.fragment_teams_settings, container, false)
        _binding = FragmentTeamsSettingsBinding.bind(rootView)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held between onDestroyView and
        // the next onCreateView.
        _binding = null
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     * The default implementation simply returns false to have the normal
     * processing happen (calling the item's Runnable or sending a message to
     * its Handler as appropriate).  You can use this method for any items
     * for which you would like to do processing without those other
     * facilities.
     *
     *
     * Derived classes should call through to the base class for it to
     * perform the default menu handling.
     *
     * @param item The menu item that was selected.
     *
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     *
     * @see .onCreateOptionsMenu
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.old_config -> {
                val matchTitle = PreferenceStore.getString(PreferenceKey.MATCH_TITLE)
                val teamAName = PreferenceStore.getString(PreferenceKey.TEAM_A_NAME)
                val teamBName = PreferenceStore.getString(PreferenceKey.TEAM_B_NAME)
                val teamAColor = PreferenceStore.getString(PreferenceKey.TEAM_A_COLOR)
                val teamBColor = PreferenceStore.getString(PreferenceKey.TEAM_B_COLOR)
                // The flag is true when any of the five stored values is null, empty or blank, so
                // the old configuration is restored only when all five are present. Both colors
                // must be strings Color.parseColor accepts, such as "#1E88E5".
                val canRetrieveOldConfig = matchTitle.isNullOrEmpty() || matchTitle.isBlank() || teamAName.isNullOrEmpty()
                    || teamAName.isBlank() || teamBName.isNullOrEmpty() || teamBName.isBlank()
                    || teamAColor.isNullOrEmpty() || teamAColor.isBlank() || teamBColor.isNullOrEmpty()
                    || teamBColor.isBlank()
                if (!canRetrieveOldConfig) {
                    _binding?.titleInputText?.setText(matchTitle)
                    _binding?.firstTeamInputText?.setText(teamAName)
                    _binding?.secondTeamInputText?.setText(teamBName)
                    _binding?.firstTeamColorImageView?.let {
                        ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(Color.parseColor(teamAColor)))
                    }
                    _binding?.secondTeamColorImageView?.let {
                        ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(Color.parseColor(teamBColor)))
                    }
                    // Colors go into the current live's details as the stored strings, the same
                    // form the color picker stores. The names only reach the text fields, where
                    // setText passes through the text watchers registered in onViewCreated.
                    teamViewModel.currentLive.value?.liveDetails?.colorTeamA = teamAColor
                    teamViewModel.currentLive.value?.liveDetails?.colorTeamB = teamBColor
                } else {
                    // Shown when any of the five stored values is missing.
                    DialogHelper.showConfirmDialog(
                        fragment = this,
                        message = getString(R.string.team_no_old_config)
                    )
                }
            }
            R.id.debugButton -> {
                _binding?.let {
                    it.titleInputText.setText("Match amical")
                    it.firstTeamInputText.setText("TEAM A")
                    it.secondTeamInputText.setText("TEAM B")
                }
            }
        }
        // Always returns the base result, so items handled above are not reported as consumed
        // here.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, once the dialog window exists, so the studio dialog wraps its width
        // and fills the height.
        if (fromStudio) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle)
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once they know their
     * view hierarchy has been completely created.  The fragment's view hierarchy
     * is not however attached to its parent at this point.
     *
     * @param view The View returned by [.onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(R.string.team_choice_team_title)
        // Outside studio mode, logos are cleared and reloaded, and loading ends when logosLoaded
        // becomes true in the observer below. If getUser() returns null, nothing here changes the
        // loading state.
        if (!fromStudio) {
            sessionViewModel.getUser()?.let { user ->
                setLoading(true)
                logoViewModel.clearLogos(true, true, true)
                logoViewModel.viewModelScope.launch {
                    LogosLoader(user, logoViewModel).load()
                }
            }
        } else {
            setLoading(false)
        }

        val currentLive = teamViewModel.currentLive
        // The sport is read once, and its score type decides both the preview view and which logo
        // controls stay visible.
        val sport = teamViewModel.getCurrentLive().sport
        // Only the listed score types get a preview. Any other type hides both logo containers and
        // yields null, so no view is added and later ScoreView calls through ?. are skipped.
        val scoreboard = when (sport.scoreType) {
            ScoreType.BASKETBALL -> {
                BasketballScoreboard(requireActivity())
            }
            ScoreType.OPPOSITION -> {
                OppositionScoreboard(requireActivity()).apply {
                    setCardsColor(CardColorProvider.getCardsColor(sport))
                }
            }
            // Set-based sports, and baseball below, have no league logo: the league image and
            // switch are hidden and a text view is shown instead.
            ScoreType.SET_AND_GAME, ScoreType.SET -> {
                binding.leagueLogoImageView.visibility = View.GONE
                binding.logoLeagueSwitch.visibility = View.GONE
                binding.noLeagueLogoTextView.visibility = View.VISIBLE
                SetScoreboard(requireActivity()).apply {
                    // SET_AND_GAME passes true, and SET passes false.
                    setSetAndGame(sport.scoreType == ScoreType.SET_AND_GAME)
                    // The height is 112 dp converted to pixels for this activity's density; the
                    // width wraps.
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.dpToPx(112f, requireActivity()))
                }
            }
            ScoreType.BASEBALL -> {
                binding.leagueLogoImageView.visibility = View.GONE
                binding.logoLeagueSwitch.visibility = View.GONE
                binding.noLeagueLogoTextView.visibility = View.VISIBLE
                ScoreBaseballView(requireActivity())
            }
            ScoreType.FOOT_US -> {
                FootUsScoreboard(requireActivity())
            }
            else -> {
                binding.teamLogoContainer.visibility = View.GONE
                binding.teamLeagueContainer.visibility = View.GONE
                null
            }
        }
        // The reset happens once, before any name or color is applied to the preview below.
        scoreboard?.reset()

        scoreboard?.let {
            binding.scoreBoardContainer.addView(it)
        }

        // Only the "swish" flavor shows the match title. Other flavors hide its input, so no title
        // is written to preferences from this screen.
        if (BuildConfig.FLAVOR == "swish") {
            binding.titleInputText.addTextChangedListener(TextChangeWatcher(MatchTitleWatcher))
        } else {
            binding.titleInputLayout.visibility = View.GONE
        }
        // Name watchers get the scoreboard, which may be null. When one exists the preview is
        // updated, and the name is written to preferences either way.
        binding.firstTeamInputText.addTextChangedListener(TextChangeWatcher(TeamANameWatcher(scoreboard)))
        binding.secondTeamInputText.addTextChangedListener(TextChangeWatcher(TeamBNameWatcher(scoreboard)))
        // Logo controls exist only in the "swish" and "staylive" flavors. Other flavors fill the
        // fields at once and hide both logo containers in the else branch.
        if (BuildConfig.FLAVOR == "swish" || BuildConfig.FLAVOR == "staylive") {
            binding.logoTeamASwitch.setOnCheckedChangeListener(TeamALogoCheckListener(this, scoreboard))
            binding.logoTeamBSwitch.setOnCheckedChangeListener(TeamBLogoCheckListener(this, scoreboard))
            binding.logoLeagueSwitch.setOnCheckedChangeListener(LeagueLogoCheckListener(this, sport.scoreType))
            // Each logo image opens the change/delete/cancel dialog when its slot already holds a
            // logo, and otherwise goes straight to the cropper. The team B handler also requires
            // an attached context.
            binding.teamALogoImageView.setOnClickListener {
                logoViewModel.mainLogo?.let {
                    showLogoOptionsDialog(ImageSlot.TEAM_A_LOGO)
                } ?: launchCropper(ImageSlot.TEAM_A_LOGO)
            }
            binding.teamBLogoImageView.setOnClickListener {
                context?.let {
                    logoViewModel.secondLogo?.let {
                        showLogoOptionsDialog(ImageSlot.TEAM_B_LOGO)
                    } ?: launchCropper(ImageSlot.TEAM_B_LOGO)
                }
            }
            binding.leagueLogoImageView.setOnClickListener {
                logoViewModel.thirdLogo?.let {
                    showLogoOptionsDialog(ImageSlot.LEAGUE_LOGO)
                } ?: launchCropper(ImageSlot.LEAGUE_LOGO)
            }
            // Stored values are applied only when logosLoaded becomes true, because
            // populateTeamViews checks each logo switch only if its logo is present. Any switch
            // whose logo is still null is then hidden.
            logoViewModel.logosLoaded.observe(viewLifecycleOwner) {
                if (it == true) {
                    populateTeamViews(scoreboard as ScoreView?)
                    setLoading(false)
                    _binding?.teamALogoImageView?.setLogo(logoViewModel.mainLogo)
                    _binding?.teamBLogoImageView?.setLogo(logoViewModel.secondLogo)
                    _binding?.leagueLogoImageView?.setLogo(logoViewModel.thirdLogo)
                    if (logoViewModel.mainLogo == null) {
                        _binding?.logoTeamASwitch?.visibility = View.GONE
                    }
                    if (logoViewModel.secondLogo == null) {
                        _binding?.logoTeamBSwitch?.visibility = View.GONE
                    }
                    if (logoViewModel.thirdLogo == null) {
                        _binding?.logoLeagueSwitch?.visibility = View.GONE
                    }
                }
            }
            // Each state update targets one slot: its switch is shown only while the state carries
            // a bitmap, and its image view takes the whole state. A null state or any other slot
            // is ignored.
            logoViewModel.logoState.observe(
                viewLifecycleOwner
            ) { inlayUi ->
                val hasValidBitmap = (inlayUi?.bitmap != null)
                val visibility = if (hasValidBitmap) View.VISIBLE else View.GONE
                when (inlayUi?.inlayType) {
                    ImageSlot.LEAGUE_LOGO -> {
                        _binding?.let { it.logoLeagueSwitch.visibility = visibility }
                        _binding?.leagueLogoImageView?.setViewState(inlayUi)
                    }
                    ImageSlot.TEAM_A_LOGO -> {
                        _binding?.let { it.logoTeamASwitch.visibility = visibility }
                        _binding?.teamALogoImageView?.setViewState(inlayUi)
                    }
                    ImageSlot.TEAM_B_LOGO -> {
                        _binding?.let { it.logoTeamBSwitch.visibility = visibility }
                        _binding?.teamBLogoImageView?.setViewState(inlayUi)
                    }
                    else -> {}
                }
            }
        } else {
            // Without logo controls there is nothing to wait for, so stored values are applied
            // right away.
            populateTeamViews(scoreboard as ScoreView?)
            binding.teamLogoContainer.visibility = View.GONE
            binding.teamLeagueContainer.visibility = View.GONE
            setLoading(false)
        }
        // Studio mode edits the current live. Its title, names and colors override the stored
        // ones, the logo containers are hidden, and the button reads OK. These setText calls reach
        // the text watchers added above.
        if (fromStudio) {
            binding.teamLogoContainer.visibility = View.GONE
            binding.teamLeagueContainer.visibility = View.GONE
            binding.titleInputText.setText(currentLive.value?.title)
            binding.firstTeamInputText.setText(currentLive.value?.liveDetails?.teamAName)
            binding.secondTeamInputText.setText(currentLive.value?.liveDetails?.teamBName)
            val teamAColor = currentLive.value?.liveDetails?.colorTeamA
            val teamBColor = currentLive.value?.liveDetails?.colorTeamB
            // A null or empty color leaves the swatch untinted here. Both swatches are tinted
            // again further below from getTeamColor.
            if (!teamAColor.isNullOrEmpty())
                ImageViewCompat.setImageTintList(
                    binding.firstTeamColorImageView,
                    ColorStateList.valueOf(Color.parseColor(teamAColor))
                )
            if (!teamBColor.isNullOrEmpty())
                ImageViewCompat.setImageTintList(
                    binding.secondTeamColorImageView,
                    ColorStateList.valueOf(Color.parseColor(teamBColor))
                )
            binding.nextButton.text = getString(R.string.common_ok)
        } else {
            binding.nextButton.text = getString(R.string.common_next)
        }
        binding.nextButton.setOnClickListener {
            onNextClicked()
        }
        // In the non-logo flavors this runs after populateTeamViews, so the tint from getTeamColor
        // replaces the stored color's tint. In the logo flavors the logosLoaded observer applies
        // stored colors afterwards.
        val colorA = Color.parseColor(teamViewModel.getTeamColor(Team.A))
        colorA.let {
            (scoreboard as? ScoreView)?.setTeamAColor(it)
        }
        ImageViewCompat.setImageTintList(binding.firstTeamColorImageView, ColorStateList.valueOf(colorA))
        // The color button and the swatch both open the picker for the same team. The current
        // color is read when clicked, not when the listener is set.
        binding.firstTeamColorButton.setOnClickListener {
            showColorPicker(
                team = Team.A,
                colorString = teamViewModel.getTeamColor(Team.A),
                scoreboard = (scoreboard as? ScoreView)
            )
        }
        val colorB = Color.parseColor(teamViewModel.getTeamColor(Team.B))
        colorB.let {
            (scoreboard as? ScoreView)?.setTeamBColor(it)
        }
        ImageViewCompat.setImageTintList(binding.secondTeamColorImageView, ColorStateList.valueOf(colorB))
        binding.secondTeamColorButton.setOnClickListener {
            showColorPicker(
                team = Team.B,
                colorString = teamViewModel.getTeamColor(Team.B),
                scoreboard = (scoreboard as? ScoreView)
            )
        }
        binding.firstTeamColorImageView.setOnClickListener {
            showColorPicker(
                team = Team.A,
                colorString = teamViewModel.getTeamColor(Team.A),
                scoreboard = (scoreboard as? ScoreView)
            )
        }
        binding.secondTeamColorImageView.setOnClickListener {
            showColorPicker(
                team = Team.B,
                colorString = teamViewModel.getTeamColor(Team.B),
                scoreboard = (scoreboard as? ScoreView)
            )
        }

        // Settings mode hides the next button here, and setLoading keeps it hidden when loading
        // ends.
        if (fromSettings) {
            binding.nextButton.visibility = View.GONE
        }
    }

    /**
     * In studio mode the watchers and the color listener have already applied the edits, so OK
     * only dismisses. Otherwise the setup step listener handles the click with this fragment's
     * view.
     */
    private fun onNextClicked() {
        if (fromStudio) {
            dismiss()
        } else {
            LiveSetupClickListener(this, 4).onClick(view)
        }
    }

    /**
     * Fills the form from stored preferences with a fallback for each field: an empty title uses a
     * placeholder string, empty names use fixed labels, and empty colors use getTeamColor. For
     * example, if TEAM_A_COLOR is stored as "" and getTeamColor(Team.A) returns "#E53935", both
     * the swatch and the preview use "#E53935".
     */
    fun populateTeamViews(scoreboardView: ScoreView?) {
        val matchTitle = PreferenceStore.getString(PreferenceKey.MATCH_TITLE).ifEmpty {
            getString(R.string.team_choice_freemium_placeholder)
        }
        val teamAName = PreferenceStore.getString(PreferenceKey.TEAM_A_NAME).ifEmpty {
            "TEAM A"
        }
        val teamBName = PreferenceStore.getString(PreferenceKey.TEAM_B_NAME).ifEmpty {
            "TEAM B"
        }
        val teamAColor = PreferenceStore.getString(PreferenceKey.TEAM_A_COLOR).ifEmpty {
            teamViewModel.getTeamColor(Team.A)
        }
        val teamBColor = PreferenceStore.getString(PreferenceKey.TEAM_B_COLOR).ifEmpty {
            teamViewModel.getTeamColor(Team.B)
        }
        // A switch is checked only if its preference is true and its logo is loaded. For example,
        // a true TEAM_A_LOGO_CHECKED with a null mainLogo leaves the Team A switch off.
        val teamALogoChecked = ((PreferenceStore.getBoolean(PreferenceKey.TEAM_A_LOGO_CHECKED)
                && logoViewModel.mainLogo != null))
        val teamBLogoChecked = ((PreferenceStore.getBoolean(PreferenceKey.TEAM_B_LOGO_CHECKED)
                && logoViewModel.secondLogo != null))
        val leagueLogoChecked = ((PreferenceStore.getBoolean(PreferenceKey.LEAGUE_LOGO_CHECKED)
                && logoViewModel.thirdLogo != null))

        // Skipped when the view is gone, since this runs from an observer.
        _binding?.let {
            it.titleInputText.setText(matchTitle)
            it.firstTeamInputText.setText(teamAName)
            it.secondTeamInputText.setText(teamBName)
            ImageViewCompat.setImageTintList(it.firstTeamColorImageView, ColorStateList.valueOf(Color.parseColor(teamAColor)))
            ImageViewCompat.setImageTintList(it.secondTeamColorImageView, ColorStateList.valueOf(Color.parseColor(teamBColor)))
            it.logoTeamASwitch.isChecked = teamALogoChecked
            it.logoTeamBSwitch.isChecked = teamBLogoChecked
            it.logoLeagueSwitch.isChecked = leagueLogoChecked
        }

        // Colors are written into the current live only when a preview exists, so sports without a
        // scoreboard leave the live's colors unchanged here.
        if (scoreboardView != null) {
            scoreboardView.setTeamAColor(Color.parseColor(teamAColor))
            scoreboardView.setTeamBColor(Color.parseColor(teamBColor))
            teamViewModel.currentLive.value?.liveDetails?.colorTeamA = teamAColor
            teamViewModel.currentLive.value?.liveDetails?.colorTeamB = teamBColor
        }
    }

    /**
     * Configures the ColorPicker, then does the dialog setup step by step: it picks a palette,
     * wires a grid adapter, preselects the current color and shows the dialog. The palette holds
     * TeamColor hex values in enum order, so positions match across populatedColors, the picker
     * entries and the index TeamColorPickListener receives.
     */
    fun showColorPicker(team: Team, colorString: String, scoreboard: ScoreView?) {
        val picker = ColorPicker(activity)
        val colors = TeamColor.values().map {
            it.hexColor
        }
        // Null hex values are dropped, so the listener's index lookup must use this filtered list,
        // not TeamColor.values().
        val populatedColors = colors.filterNotNullTo(ArrayList<String>())
        val listener = TeamColorPickListener(
            populatedColors, team, this@TeamsSettingsFragment, scoreboard
        )

        // A click on a color picks it directly: the button bar is hidden
        picker.fastChooser = true
        picker.buttonsLayout.visibility = View.GONE
        picker.onChooseColorListener = listener
        picker.dismissDialog()

        // Five columns; the same value sizes the GridLayoutManager below.
        picker.columns = 5
        picker.defaultColor = Color.parseColor(colorString)

        // Entries are added after the list is assigned to the picker. The empty check below reads
        // picker.colors after this loop has run.
        val pickerColors = ArrayList<ColorPal>()
        picker.colors = pickerColors
        for (index in populatedColors.indices) {
            pickerColors.add(ColorPal(Color.parseColor(populatedColors[index])))
        }

        val activityRef = picker.activityRef
        // Nothing is shown when the picker holds no activity reference or the referenced activity
        // is gone.
        if (activityRef != null) {
            val hostActivity = activityRef.get()
            if (hostActivity != null) {
                val currentColors = picker.colors
                // Falls back to the default_colors array when the picker has no colors. The typed
                // array is kept on the picker, and each entry is read with 0 as its default.
                if (currentColors == null || currentColors.isEmpty()) {
                    val context: Context? = activityRef.get()
                    if (context != null) {
                        val typedArray = context.resources.obtainTypedArray(R.array.default_colors)
                        picker.typedArray = typedArray
                        val defaultColors = ArrayList<ColorPal>()
                        picker.colors = defaultColors
                        for (index in 0 until typedArray.length()) {
                            defaultColors.add(ColorPal(typedArray.getColor(index, 0)))
                        }
                    }
                }
                val rootView = picker.rootView
                val titleView = rootView.findViewById<AppCompatTextView>(R.id.title)
                val title = picker.title
                // The title is applied only when the picker has one, with 0 dp padding on all four
                // sides.
                if (title != null) {
                    titleView.text = title
                    val padding = 0f
                    titleView.setPadding(
                        DimenUtils.dpToPx(padding, hostActivity),
                        DimenUtils.dpToPx(padding, hostActivity),
                        DimenUtils.dpToPx(padding, hostActivity),
                        DimenUtils.dpToPx(padding, hostActivity)
                    )
                }
                // The dialog is held through a WeakReference, so it is read back with get() before
                // showing.
                picker.dialogRef = WeakReference(ColorPickerDialog(hostActivity, rootView))
                val layoutManager = GridLayoutManager(hostActivity, picker.columns)
                val recyclerView = picker.recyclerView
                recyclerView.layoutManager = layoutManager
                // fastChooser was set true above, so this branch runs and the adapter gets the
                // choose listener and the dialog reference.
                val adapter = if (picker.fastChooser) {
                    ColorViewAdapter(picker.colors, picker.onChooseColorListener, picker.dialogRef)
                } else {
                    ColorViewAdapter(picker.colors)
                }
                picker.colorAdapter = adapter
                recyclerView.adapter = adapter

                val marginTop = picker.marginTop
                val marginRight = picker.marginRight
                val marginLeft = picker.marginLeft
                val marginBottom = picker.marginBottom
                // Margins are converted from dp only when at least one is nonzero; otherwise the
                // adapter keeps its own values.
                if (marginBottom != 0 || marginLeft != 0 || marginTop != 0 || marginRight != 0) {
                    val left = DimenUtils.dpToPx(marginLeft.toFloat(), hostActivity)
                    val right = DimenUtils.dpToPx(marginRight.toFloat(), hostActivity)
                    val top = DimenUtils.dpToPx(marginTop.toFloat(), hostActivity)
                    val bottom = DimenUtils.dpToPx(marginBottom.toFloat(), hostActivity)
                    adapter.marginLeft = left
                    adapter.marginTop = top
                    adapter.marginRight = right
                    adapter.marginBottom = bottom
                }

                // Pre-select the current team color
                val defaultColor = picker.defaultColor
                // A default of 0 skips preselection. Otherwise every entry equal to it is checked,
                // and with duplicates selectedPosition ends at the last match. For example,
                // "#FF0000" parses to 0xFFFF0000, which is nonzero and equals an entry built from
                // the same string.
                if (defaultColor != 0) {
                    var index = 0
                    while (index < adapter.colors.size) {
                        val colorPal = adapter.colors[index]
                        if (colorPal.color == defaultColor) {
                            colorPal.checked = true
                            adapter.selectedPosition = index
                            adapter.notifyItemChanged(index)
                        }
                        index++
                    }
                }

                // The buttons are wired even though their layout was hidden above.
                val positiveButton = picker.positiveButton
                positiveButton.text = picker.positiveText
                val negativeButton = picker.negativeButton
                negativeButton.text = picker.negativeText
                positiveButton.setOnClickListener(PositiveButtonListener(picker))
                negativeButton.setOnClickListener(NegativeButtonListener(picker))

                val dialog = picker.dialogRef?.get()
                // Not shown while the activity is finishing. The window's width and height are set
                // to wrap content after show().
                if (dialog != null && !hostActivity.isFinishing) {
                    dialog.show()
                    val params = WindowManager.LayoutParams()
                    params.copyFrom(dialog.window!!.attributes)
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    dialog.window!!.attributes = params
                }
            }
        }
    }

    /**
     * Loading hides the preview, the form and the next button behind the progress bar. Ending it
     * shows them again, with the next button shown only outside settings mode.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            _binding?.let {
                it.scoreboardPreview.setVisible(false)
                it.scrollView.setVisible(false)
                it.nextButton.setVisible(false)
                it.progressBar.setVisible(true)
            }
        } else {
            _binding?.let {
                it.progressBar.visibility = View.GONE
                it.scoreboardPreview.setVisible(true)
                it.scrollView.setVisible(true)
                it.nextButton.setVisible(!fromSettings)
            }
        }
    }

    /**
     * The slot is stored on the view model before launch so the result callback can tell which
     * logo the crop belongs to. The options allow the gallery only, show guidelines, fix a 1:1
     * ratio, and resize the output to exactly 200 by 200 as PNG.
     */
    fun launchCropper(inlayType: ImageSlot) {
        logoViewModel.pendingSlot = inlayType
        cropImageLauncher.launch(
            CropImageContractOptions(null, CropImageOptions(
                imageSourceIncludeGallery = true, imageSourceIncludeCamera = false,
                guidelines = CropImageView.Guidelines.ON,
                fixAspectRatio = true, aspectRatioX = 1, aspectRatioY = 1,
                outputRequestWidth = 200, outputRequestHeight = 200, outputRequestSizeOptions = CropImageView.RequestSizeOptions.RESIZE_EXACT,
                outputCompressFormat = Bitmap.CompressFormat.PNG
            ))
        )
    }

    fun showLogoOptionsDialog(inlayType: ImageSlot) {
        // The listener gets the index of the tapped item: 0 for change, 1 for delete, 2 for
        // cancel. Changing the order of these items changes which index each option sends, and the
        // listener also receives the slot.
        AlertDialog.Builder(requireContext()).setTitle(getString(R.string.profile_inlay_upload_modify_dialog_title))
            .setItems(
                arrayOf<CharSequence>(
                    getString(R.string.profile_inlay_upload_modify_dialog_change),
                    getString(R.string.profile_inlay_upload_modify_dialog_delete),
                    getString(R.string.common_cancel)
                ),
                InlayTypeDialogClickListener(
                    this@TeamsSettingsFragment,
                    inlayType
                )
            )
            .create()
            .show()
    }
}

/**
 * Applies a picked color to one team: it tints that team's swatch, updates the preview, stores the
 * hex string in preferences and sets it on the current live's details. The colors list must be the
 * same list, in the same order, that built the picker's entries.
 */
private class TeamColorPickListener(
        private val colors: ArrayList<String>,
        private val team: Team,
        private val fragment: TeamsSettingsFragment,
        private val scoreboard: ScoreView?
) : ColorPicker.OnChooseColorListener {
    /**
     * Cancelling changes nothing.
     */
    override fun onCancel() { /* no-op */
    }

    /**
     * Applies the chosen color to the given team.
     *
     * @param index Position of the chosen color in [colors].
     * @param colorId The chosen color value.
     */
    override fun onChooseColor(index: Int, colorId: Int) {
        // The stored value is the palette's hex string, while the tint and preview use colorId.
        // For a palette built from populatedColors, both describe the same color.
        val colorRgb = colors[index]
        when (team) {
            Team.A -> {
                // The tint, the preview and the preference write happen only while the view
                // exists; the live's details are updated either way.
                fragment._binding?.firstTeamColorImageView?.let { imageView ->
                    ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(colorId))
                    scoreboard?.setTeamAColor(colorId)
                    SwishApplication.instance.getSharedPreferences(
                        "SWISHLIVEPREFS", Context.MODE_PRIVATE)?.let { preferences ->
                        val editor = preferences.edit()
                        editor.putString("TeamAColor", colorRgb)
                        // commit writes synchronously on the calling thread.
                        editor.commit()
                    }
                }
                fragment.teamViewModel.currentLive.value?.liveDetails?.colorTeamA = colorRgb
            }
            Team.B -> {
                fragment._binding?.secondTeamColorImageView?.let { imageView ->
                    ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(colorId))
                    scoreboard?.setTeamBColor(colorId)
                    SwishApplication.instance.getSharedPreferences(
                        "SWISHLIVEPREFS", Context.MODE_PRIVATE)?.let { preferences ->
                        val editor = preferences.edit()
                        editor.putString("TeamBColor", colorRgb)
                        editor.commit()
                    }
                }
                fragment.teamViewModel.currentLive.value?.liveDetails?.colorTeamB = colorRgb
            }
            else -> {}
        }
    }
}

/**
 * Stateless, so a single instance serves as the title watcher. Each call commits the full current
 * text to "matchTitle" synchronously, on every change.
 */
private object MatchTitleWatcher : (CharSequence) -> Unit {
    override fun invoke(value: CharSequence) {
        val matchTitle = value.toString()
        val context = SwishApplication.instance
        context.getSharedPreferences(
            "SWISHLIVEPREFS", Context.MODE_PRIVATE).let { preferences ->
            preferences?.edit()?.let {
                it.putString("matchTitle", matchTitle)
                it.commit()
            }
        }
    }
}

/**
 * The scoreboard is held as a View and cast to ScoreView when used. With a null scoreboard only
 * the preference is written, and each change commits "TeamAName" synchronously.
 */
private class TeamANameWatcher(private val scoreboard: View?) : (CharSequence) -> Unit {
    override fun invoke(value: CharSequence) {
        val teamName = value.toString()
        (scoreboard as ScoreView?)?.setTeamAName(teamName)
        val context = SwishApplication.instance
        context.getSharedPreferences(
            "SWISHLIVEPREFS", Context.MODE_PRIVATE).let { preferences ->
            preferences?.edit()?.let {
                it.putString("TeamAName", teamName)
                it.commit()
            }
        }
    }
}

/**
 * Works like the team A watcher, but writes "TeamBName" and sets the second name on the preview.
 */
private class TeamBNameWatcher(private val scoreboard: View?) : (CharSequence) -> Unit {
    override fun invoke(value: CharSequence) {
        val teamName = value.toString()
        (scoreboard as ScoreView?)?.setTeamBName(teamName)
        SwishApplication.instance.getSharedPreferences(
            "SWISHLIVEPREFS", Context.MODE_PRIVATE)?.let { preferences ->
            preferences.edit().let {
                it.putString("TeamBName", teamName)
                it.commit()
            }
        }
    }
}
