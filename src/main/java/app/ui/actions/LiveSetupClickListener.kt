package app.ui.actions

import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.capsules.ClipsMountFragment
import com.velvetro.swishLive.ui.recordsettings.RecordSettingsFragment
import com.velvetro.swishLive.ui.signin.SignInFragment
import com.velvetro.swishLive.ui.studio.baseball.BaseballStudioFragment
import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment
import app.nav.AssetsLoaderDestination
import app.nav.DialogHelper
import app.nav.RecordSettingsDestination
import app.nav.SpeedTestDestination
import app.nav.WelcomeDestination
import app.nav.Navigator.navigate
import app.video.StorageFolders
import app.live.viewmodel.LiveSourceType
import app.live.viewmodel.LiveViewModel
import app.live.viewmodel.UpdateTeamsAction
import imagesizes.VideoSourceEntry
import logging.Logger
import app.util2.FragmentNavigation
import settings.SettingsState
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.panels.item.l_2

/**
 * The type picks the branch, and each branch casts fragment to one screen class, so a mismatched
 * pairing throws ClassCastException on click. Any type other than 0 to 3 is treated as
 * TeamsSettingsFragment.
 */
class LiveSetupClickListener(val fragment: Fragment, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {

        when (type) {
            0 -> {
                //Launch Video Editor SDK
                val editFragment = (fragment as ClipsMountFragment)

                // The settings are built in full here, handed to the launcher, and released
                // straight after launch, so nothing may touch settingsList after that.
                val settingsList = SettingsState().apply {
                    getSettings(UiConfigMainMenu::class.java).let { uiConfigMainMenu ->
                        uiConfigMainMenu.D().a0(ArrayList(listOf(l_2(
                                R.string.vesdk_video_composition_title_name,
                                "imgly_tool_composition",
                                ImageSource.create(
                                        R.drawable.imgly_icon_tool_video_composition
                                )))))
                        uiConfigMainMenu.F()
                    }

                    getSettings(UiConfigComposition::class.java).let { uiConfigComposition ->
                        uiConfigComposition.u.h(uiConfigComposition, UiConfigComposition.y[0], false)
                    }


                    getSettings(VideoCompositionSettings::class.java).apply {

                        // Clips are ordered with OldestFirstComparator, which compares
                        // lastModified values. With no selected files, no entries are added at
                        // all.
                        val capsules =
                                editFragment.capsulesSelectionAdapter.getSelectedFiles()
                                        .sortedWith(OldestFirstComparator())

                        // Each clip is preceded by a separator video
                        capsules.forEachIndexed { index, file ->

                            val virguleVideoSource =
                                    when (index) {
                                        // The separator is chosen by clip position: the first five
                                        // clips get virgule1 to virgule5, and every later clip
                                        // reuses R.raw.virgule. For example, with seven clips,
                                        // clips six and seven both get R.raw.virgule.
                                        0 -> VideoSource.create(R.raw.virgule1)
                                        1 -> VideoSource.create(R.raw.virgule2)
                                        2 -> VideoSource.create(R.raw.virgule3)
                                        3 -> VideoSource.create(R.raw.virgule4)
                                        4 -> VideoSource.create(R.raw.virgule5)
                                        else -> VideoSource.create(R.raw.virgule)
                                    }
                            // The separator entry is added before its clip, so entries alternate
                            // separator, clip, separator, clip.
                            C(VideoSourceEntry(virguleVideoSource))
                            val videoSource = Uri.fromFile(file)
                            C(VideoSourceEntry(videoSource))
                        }
                    }
                }

                editFragment.folderPickerLauncher.launch(settingsList)
                settingsList.release()

            }
            1 -> {
                val recordSettingsFragment = (fragment as RecordSettingsFragment)

                // The flags are read once and stored on the current live before branching. If
                // currentLive holds no value, nothing is stored, but navigation still goes ahead.
                val autoRecord =  recordSettingsFragment.viewModel.isFullVideoRecordEnabled
                val captureVideo = LiveViewModel.isCapsulesRecordEnabled()

                recordSettingsFragment.viewModel.currentLive.value?.let {pModel ->
                    pModel.isLocalRecordingEnabled = autoRecord
                    pModel.isTimeCapsuleRecordingEnabled = captureVideo
                }


                // With both kinds of recording off, no folders are needed, so the storage check is
                // skipped.
                if (!captureVideo && !autoRecord) {
                    //Do Not Record
                    navigate(
                        FragmentNavigation.findNavController(recordSettingsFragment),
                        SpeedTestDestination
                    )
                } else {
                    // If the fragment has no context, storageFolders stays null and the click does
                    // nothing: no navigation and no dialog.
                    val storageFolders =
                        recordSettingsFragment.context?.let {

                            StorageFolders(
                                it
                            )

                        }
                    storageFolders?.let { storage ->
                        val folderForRecording =
                            storage.getMatchsFolderPath() != null && storage.getCapsulesFolderPath() != null

                        // Recording needs both the match and the capsule folder paths; if either
                        // is null, recording is refused.
                        if (folderForRecording) {
                            //We record
                            navigate(
                                FragmentNavigation.findNavController(recordSettingsFragment),
                                SpeedTestDestination
                            )
                        } else {
                            val message =
                                recordSettingsFragment.getString(R.string.record_settings_missing_folder)
                            DialogHelper.showConfirmDialog(
                                recordSettingsFragment,
                                message = message
                            )

                            // Both flags are cleared on the model and both switches are unchecked,
                            // so the screen matches the model again. The user has to re-enable
                            // recording.
                            Logger.e("Can't get folder for recording, disabling recording.")
                            recordSettingsFragment.viewModel.currentLive.value?.let {pModel ->
                                pModel.isLocalRecordingEnabled = false
                                pModel.isTimeCapsuleRecordingEnabled = false
                            }

                            recordSettingsFragment.binding?.localRecordSetting?.switchView?.isChecked = false

                            recordSettingsFragment.binding?.timeCapsuleSetting?.switchView?.isChecked = false

                        }
                    }
                }
            }
            2 -> {
                val signInFragment = (fragment as SignInFragment)

             navigate(FragmentNavigation.findNavController(signInFragment), WelcomeDestination)
            }
            3 -> {
                val baseballStudioFragment = (fragment as BaseballStudioFragment)

                baseballStudioFragment.studioInterface.startLive()
            }
            else -> {
                // This local val shadows the constructor property with the cast value.
                val fragment = (fragment as TeamsSettingsFragment)

                fragment.teamViewModel.currentLive.value?.apply {
                    // If binding is null, the text is null and toString() stores the literal
                    // string "null".
                    title = fragment.binding?.titleInputText?.text.toString()
                    liveDetails.teamAName = fragment.binding?.firstTeamInputText?.text.toString()
                    liveDetails.teamBName = fragment.binding?.secondTeamInputText?.text.toString()
                }

                // When opened from the studio, the names are pushed through updateCurrentLive and
                // the dialog closes, without the empty-field check used on the other path.
                if (fragment.fromStudio) {

                    // Any null value here is also turned into the string "null".
                    fragment.teamViewModel.updateCurrentLive(
                        null,
                        block = UpdateTeamsAction(
                            fragment.teamViewModel,
                            fragment.teamViewModel.currentLive.value?.title.toString(),
                            fragment.teamViewModel.currentLive.value?.liveDetails?.teamAName.toString(),
                            fragment.teamViewModel.currentLive.value?.liveDetails?.teamBName.toString(),
                            fragment.teamViewModel.currentLive.value?.liveDetails?.colorTeamA.toString(),
                            fragment.teamViewModel.currentLive.value?.liveDetails?.colorTeamB.toString()
                        ),
                        saveChanges = true
                    )
                    fragment.dismiss()
                } else {
                    // A logo is cleared when its switch is unchecked. Each flag is null when
                    // binding is null.
                    fragment.logoViewModel.clearLogos(
                        clearMainLogo = fragment.binding?.logoTeamASwitch?.let { !it.isChecked },
                        clearSecondLogo = fragment.binding?.logoTeamBSwitch?.let { !it.isChecked },
                        clearThirdLogo = fragment.binding?.logoLeagueSwitch?.let { !it.isChecked }
                    )

                    val a = fragment.teamViewModel.currentLive.value?.liveDetails?.teamAName
                    val b = fragment.teamViewModel.currentLive.value?.liveDetails?.teamBName
                    val colorA = fragment.teamViewModel.currentLive.value?.liveDetails?.colorTeamA
                    val colorB = fragment.teamViewModel.currentLive.value?.liveDetails?.colorTeamB
                    // Continuing needs both names and both colours to be non-empty. Colours come
                    // from the model, not from inputs on this screen.
                    val flagAreOK = !(a.isNullOrEmpty() || b.isNullOrEmpty() || colorA.isNullOrEmpty() || colorB.isNullOrEmpty())

                    if (flagAreOK) {
                        // LOCAL goes to the assets loader; every other mode goes to record
                        // settings.
                        if (fragment.teamViewModel.mode == LiveSourceType.LOCAL) {
                            navigate(
                                FragmentNavigation.findNavController(fragment),
                                AssetsLoaderDestination
                            )
                        } else {
                            navigate(
                                FragmentNavigation.findNavController(fragment),
                                RecordSettingsDestination
                            )
                        }
                    } else {
                        // The toast is shown only while the fragment has a context.
                        fragment.context?.let {
                            Toast.makeText(
                                it,
                                fragment.getString(R.string.team_choice_empty),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }


                }


            }
        }
    }

}
