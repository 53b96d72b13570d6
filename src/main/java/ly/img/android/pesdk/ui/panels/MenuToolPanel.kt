/*
 * Builds the main editor menu, which sits at history level 0 and holds two lists filled in
 * onAttached. The tool list comes from UiConfigMainMenu and is bound to this panel as its click
 * listener, so a tapped tool is opened through UiStateMenu. The quick option list is a
 * FilteredList over the config's quick options. Clicks on it go to QuickOptionClickListener, which
 * switches on each item's a() code to run undo, redo, play or pause, mute or the background
 * removal toggle. refreshQuickOptions then copies the history, playback, mute and background state
 * into the checked flag of each j_2 item.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View

import ly.img.android.pesdk.utils.OptionalModule as o_2
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView

import collections.FilteredList

import com.velvetro.swishLive.R

import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.f_2
import ly.img.android.pesdk.ui.panels.item.j_2
import ly.img.android.pesdk.ui.panels.item.l_2
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.x_2

/**
 * The tool panel that shows the tools of the main menu and a list of quick options.
 */
open class MenuToolPanel
@Keep
constructor(handler: StateHandler) : AbstractToolPanel(handler), ly.img.android.pesdk.ui.adapter.g.g_2 {
    // These three stay null until onAttached finds R.id.quickOptionList, and they are set
    // together, so refreshQuickOptions can rely on the adapter once quickOptions is non-null.
    @JvmField var quickOptionAdapter: ly.img.android.pesdk.ui.adapter.g? = null
    @JvmField var quickOptions: FilteredList<f_2>? = null
    @JvmField var quickOptionListView: RecyclerView? = null
    // Starts false. In this class it is only read by isItemEnabled, where it decides whether items
    // with code 4 pass the quick option filter.
    @JvmField var optionsEnabled = false
    val menuState: UiStateMenu = handler.f(UiStateMenu::class.java)
    val mainMenuConfig: UiConfigMainMenu = handler.f(UiConfigMainMenu::class.java)
    val videoState: VideoState = handler.f(VideoState::class.java)
    val trimSettings: TrimSettings = handler.f(TrimSettings::class.java)
    val history: HistoryState = handler.f(HistoryState::class.java)

    final override fun getLayoutResource(): Int {
        return R.layout.imgly_panel_tool_menu
    }

    // Level 0 is neither -1 nor -2, so calculatedHistoryLevel returns 0 at once without looking at
    // the tool stack. Because the level is below 1, saveInitialState and saveEndState store
    // nothing for this panel.
    final override fun getHistoryLevel(): Int {
        return 0
    }

    /**
     * Settings classes that are not available are left out.
     */
    final override fun getHistorySettings(): Array<Class<out Settings>> {

        // This runs from the base class init before this class's properties are set, so it must
        // not read them. Nulls are dropped, so with all eleven classes present the array has
        // eleven entries.
        return listOf(
                o_2.i { TransformSettings::class.java } as Class<out Settings>?,
                o_2.i { ColorAdjustmentSettings::class.java } as Class<out Settings>?,
                o_2.i { FilterSettings::class.java } as Class<out Settings>?,
                o_2.i { AudioOverlaySettings::class.java } as Class<out Settings>?,
                o_2.i { BackgroundRemovalSettings::class.java } as Class<out Settings>?,
                o_2.i { TrimSettings::class.java } as Class<out Settings>?,
                o_2.i { LayerListSettings::class.java } as Class<out Settings>?,
                o_2.i { FocusSettings::class.java } as Class<out Settings>?,
                o_2.i { OverlaySettings::class.java } as Class<out Settings>?,
                o_2.i { FrameSettings::class.java } as Class<out Settings>?,
                o_2.i { BrushSettings::class.java } as Class<out Settings>?).filterNotNull().toTypedArray()

    }

    // Items whose code is not 4 always pass the filter. For code 4, a j_2 item first gets its
    // checked flag set to removeBackground, or to false when the class cannot be loaded, and the
    // result is optionsEnabled.
    private fun isItemEnabled(item: f_2): Boolean {
        if (4 != item.a()) {
            return true
        }

        if (item is j_2) {
            var checked = false
            try {
                checked = stateHandler.e(BackgroundRemovalSettings::class.java).removeBackground
            } catch (e: NoClassDefFoundError) {
                // BackgroundRemovalSettings is not available
            }
            item.b(checked)
        }

        return optionsEnabled
    }

    fun undo() {
        undoLocalState()
    }

    fun redo() {
        redoLocalState()
    }

    final override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        val mainMenuConfig = stateHandler.p0(UiConfigMainMenu::class.java)

        val optionListView = panelView.findViewById<HorizontalListView>(R.id.optionList)

        val optionAdapter = ly.img.android.pesdk.ui.adapter.g()
        optionAdapter.g(mainMenuConfig.D())
        // With the panel itself as listener, taps on the tool list reach onItemClick below.
        optionAdapter.j = this
        optionListView.setAdapter(optionAdapter)

        quickOptionListView = panelView.findViewById(R.id.quickOptionList)

        if (quickOptionListView != null) {
            quickOptionAdapter = ly.img.android.pesdk.ui.adapter.g()

            val options = FilteredList<f_2>()
            val optionList = this.mainMenuConfig.C()
            val source = options.source
            // The FilteredList's registration moves from its old source (K) to the config list (B)
            // only when the source actually changes.
            if (source !== optionList) {
                source.K(options)
                options.source = optionList
                optionList.B(options)
            }
            // Refiltering at once applies isItemEnabled to the items that are already in the list.
            options.filter = this::isItemEnabled
            options.refilter()

            quickOptions = options

            quickOptionAdapter!!.g(options)
            val adapter = quickOptionAdapter!!
            adapter.j = QuickOptionClickListener()
            quickOptionListView!!.setAdapter(adapter)
        }

        // Sets the first checked states as soon as the list is bound.
        refreshQuickOptions()
    }

    inner class QuickOptionClickListener : ly.img.android.pesdk.ui.adapter.g.g_2 {
        override fun onItemClick(item: ly.img.android.pesdk.ui.adapter.a_2) { val optionItem = item as f_2
            when (optionItem.a()) {
                0 -> undo()
                1 -> redo()
                2 -> if (videoState.isPlaying) videoState.pause() else videoState.play()
                3 -> trimSettings.isMuted = !trimSettings.isMuted
                4 -> try {
                    stateHandler.e(BackgroundRemovalSettings::class.java).toggleRemoveBackground()
                    // Stores a step at level 0 holding every history setting, so the background
                    // toggle can be undone like other edits.
                    historyState.E(getHistoryLevel(), *historySettings)
                } catch (e: NoClassDefFoundError) {
                    // BackgroundRemovalSettings is not available
                }
            }
        }
    }

    final override fun onDetached() {
    }

    fun refreshQuickOptions() {
        val quickOptions = this.quickOptions
        if (quickOptions != null) {
            for (option in quickOptions) {
                if (option is j_2) {
                    val history = this.history
                    // For example, an item with code 2 is checked only while the video plays,
                    // while code 1 and code 0 ask the history at level 0 through C and D. For code
                    // 4 all four terms are false, so the value stays false unless removeBackground
                    // can be read below.
                    var checked = 1 == option.a() && history.C(0)
                            || 0 == option.a() && history.D(0)
                            || 3 == option.a() && trimSettings.isMuted
                            || 2 == option.a() && videoState.isPlaying

                    if (option.a() == 4) {
                        try {
                            checked = stateHandler.e(BackgroundRemovalSettings::class.java).removeBackground
                        } catch (e: NoClassDefFoundError) {
                            // BackgroundRemovalSettings is not available
                        }
                    }
                    option.b(checked)
                    // Each item is handed to the adapter one by one after its flag changes.
                    quickOptionAdapter!!.e(option)
                }
            }
        }
    }

    final override fun createShowAnimator(view: View): Animator {

        val animator = AnimatorSet()

        animator.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "translationY", view.height.toFloat(), 0f)
        )

        animator.addListener(x_2(view))
        // A duration of 0 makes the panel jump straight to full alpha and zero offset. The exit
        // animator takes 300 ms, and onBeforeDetach returns that as the delay before the view is
        // removed.
        animator.duration = 0
        return animator
    }

    final override fun createExitAnimator(view: View): Animator {

        val animator = AnimatorSet()

        animator.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(view, "translationY", 0f, view.height.toFloat())
        )

        animator.addListener(x_2(view))
        animator.duration = ANIMATION_DURATION.toLong()
        return animator
    }

    final override fun onItemClick(adapterItem: ly.img.android.pesdk.ui.adapter.a_2) {
        // A null item is ignored. Otherwise the tool named by the item's d is opened through the
        // menu state.
        val item: AbstractIdItem? = adapterItem as l_2?
        if (item != null) {
            menuState.openTool(item.d)
        }
    }
}
